/*
 * Builder for ModeMessage: setMode calls zbn() first, then writes the mode into the message held
 * in zba through ModeMessage.setModeValue.
 */
package app.vision.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtz;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvn;

public final class ModeBuilder extends zbtz implements zbvn {
    public final void setMode(int mode) {
        zbn();
        ModeMessage.setModeValue((ModeMessage) this.zba, mode);
    }

    public ModeBuilder(zbuf defaultInstance) {
        super(defaultInstance);
    }
}
