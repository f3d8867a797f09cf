/*
 * Message with status and priority fields starting at 1 and 5, plus a bitField mask; the default
 * instance is registered with zbuf at class load.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ProtoEnumSetting extends zbuf implements zbvn {
    private static final ProtoEnumSetting DEFAULT_INSTANCE = new ProtoEnumSetting();
    private int bitField;
    private int status = 1;
    private int priority = 5;

    static {
        zbuf.zbD(ProtoEnumSetting.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object zbb(int methodToInvoke, Object arg0, Object arg1) {
        // Code minus one: 0 returns byte 1, 2 the zbA result carrying ApiError.statusVerifier, 3 a
        // new setting, 4 a ProtoBuilder, 5 the default; others return null.
        int i = methodToInvoke - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", ApiError.statusVerifier, ""});
        } else if (i == 3) {
            return new ProtoEnumSetting();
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
