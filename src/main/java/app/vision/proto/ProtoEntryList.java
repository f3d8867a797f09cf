/*
 * Message with one list field, entries, each instance starting from zbuf.zby(); the default
 * instance is registered with zbuf at class load and returned by zbb.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbun;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ProtoEntryList extends zbuf implements zbvn {
    private static final ProtoEntryList DEFAULT_INSTANCE = new ProtoEntryList();
    private zbun entries = zbuf.zby();

    static {
        zbuf.zbD(ProtoEntryList.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object zbb(int methodToInvoke, Object arg0, Object arg1) {
        int i = methodToInvoke - 1;
        // Code minus one selects: 0 gives byte 1, 2 the zbA result with ResolveContinuation.class
        // in its arguments, 3 a new list, 4 a ProtoBuilder, 5 the default; 1 and any others give
        // null.
        switch (i) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr2 = {"", ResolveContinuation.class};
                return zbuf.zbA(DEFAULT_INSTANCE, "", objArr2);
            case 3:
                return new ProtoEntryList();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
