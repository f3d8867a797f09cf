/*
 * Message with mode, level and label fields; its static default instance is registered with zbuf
 * at class load and serves both newBuilder and zbb.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ModeMessage extends zbuf implements zbvn {
    private static final ModeMessage DEFAULT_INSTANCE = new ModeMessage();
    private int bitField;
    private int mode;
    /**
     * level starts at 2 in every instance, including DEFAULT_INSTANCE.
     */
    private int level = 2;
    private String label = "";

    static {
        zbuf.zbD(ModeMessage.class, DEFAULT_INSTANCE);
    }

    public static ModeBuilder newBuilder() {
        return (ModeBuilder) DEFAULT_INSTANCE.zbq();
    }

    // Stores the mode as a zero-based value and marks it as set.
    public static void setModeValue(ModeMessage mode, int value) {
        // setMode(3) stores 2 and turns a bitField of 0 into 1; any other bits are kept by the OR.
        mode.mode = value - 1;
        mode.bitField |= 1;
    }

    @Override
    public final Object zbb(int methodToInvoke, Object arg0, Object arg1) {
        // Code 1 returns byte 1, 3 the zbuf.zbA result, 4 a new message, 5 a ModeBuilder, 6 the
        // default; code 2 and any others return null.
        int i = methodToInvoke - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            return zbuf.zbA(DEFAULT_INSTANCE, "", new Object[]{"", "", ApiError.modeVerifier, "", ""});
        } else if (i == 3) {
            return new ModeMessage();
        } else {
            if (i != 4) {
                if (i != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ModeBuilder(DEFAULT_INSTANCE);
        }
    }
}
