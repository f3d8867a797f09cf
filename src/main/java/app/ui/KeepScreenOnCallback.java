/*
 * Callback holding a view; its single method clears the view's keep-screen-on flag. Every mode
 * value leads to the same call, so the mode does not alter the outcome.
 */
package app.ui;

import android.view.View;
import runtime.Forgettable;

public final class KeepScreenOnCallback implements Forgettable {
    public final int mode;
    public final View view;

    public KeepScreenOnCallback(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override // runtime.Forgettable
    public final void unused() {
        switch (this.mode) {
            case 0:
                this.view.setKeepScreenOn(false);
                return;
            default:
                this.view.setKeepScreenOn(false);
                return;
        }
    }
}
