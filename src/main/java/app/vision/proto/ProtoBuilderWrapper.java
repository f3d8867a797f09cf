/*
 * zbua subclass that only forwards a zbub builder to its superclass constructor.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbua;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbub;

public final class ProtoBuilderWrapper extends zbua {

    public ProtoBuilderWrapper(zbub builder) {
        super(builder);
    }
}
