/*
 * Message with a boolean enabled flag, a label and a bitField mask; its default instance is
 * registered with zbuf when the class loads.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ProtoToggleOption extends zbuf implements zbvn {
    private static final ProtoToggleOption DEFAULT_INSTANCE = new ProtoToggleOption();
    private int bitField;
    private boolean enabled;
    private String label = "";

    static {
        zbuf.zbD(ProtoToggleOption.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object zbb(int methodToInvoke, Object arg0, Object arg1) {
        // Codes are one-based: 1 gives byte 1, 3 the zbA result, 4 a new option, 5 a ProtoBuilder,
        // 6 the default, and 2 or anything else null.
        int i = methodToInvoke - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        } else if (i == 3) {
            return new ProtoToggleOption();
        } else {
            if (i != 4) {
                if (i != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
    }
}
