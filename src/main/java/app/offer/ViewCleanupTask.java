package app.offer;

import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import kotlin.ResultKt;

/**
 * kind 0 adds the overlay; any other kind removes both views and clears the references.
 */
public final class ViewCleanupTask implements Runnable {
    public final int kind;
    public final OverlayController host;

    public ViewCleanupTask(OverlayController overlayController, int i) {
        this.kind = i;
        this.host = overlayController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        OverlayController overlayController = this.host;
        switch (i) {
            case 0:
                try {
                    overlayController.addOverlay();
                } catch (Throwable th) {
                    // Failures are swallowed, so a window manager error never escapes the
                    // runnable.
                    ResultKt.createFailure(th);
                }
                break;
            default:
                try {
                    FrameLayout frameLayout = (FrameLayout) overlayController.overlayView;
                    if (frameLayout != null) {
                        ((WindowManager) overlayController.windowManager).removeView(frameLayout);
                    }
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                // Separate try, so a failure removing the first view still lets the second be
                // removed.
                try {
                    TextView textView = (TextView) overlayController.stateHolder;
                    if (textView != null) {
                        ((WindowManager) overlayController.windowManager).removeView(textView);
                    }
                } catch (Throwable th3) {
                    ResultKt.createFailure(th3);
                }
                // References are cleared even if a removal failed, so the next add starts without
                // stale views.
                overlayController.overlayView = null;
                overlayController.stateHolder = null;
                overlayController.layoutParams = null;
                break;
        }
    }
}
