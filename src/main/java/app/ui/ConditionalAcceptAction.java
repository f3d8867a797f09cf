/*
 * Runs an accept step whose effect depends on two flags fixed at construction and on the assist
 * mode read from Thresholds at call time.
 */
package app.ui;

import app.ride.AssistMode;
import app.ride.Thresholds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ConditionalAcceptAction implements Function0 {
    public final boolean allowed;
    public final MutableState acceptedState;
    public final Function0 onAccept;
    public final boolean requiresConfirm;
    public final Thresholds settings;

    public ConditionalAcceptAction(boolean z, boolean z2, Thresholds thresholds, Function0 action, MutableState mutableState) {
        this.allowed = z;
        this.requiresConfirm = z2;
        this.settings = thresholds;
        this.onAccept = action;
        this.acceptedState = mutableState;
    }

    @Override
    public final Object invoke() {
        // Nothing happens when allowed is false. When it is true and no confirmation is required,
        // acceptedState becomes true. When confirmation is required, onAccept runs unless the
        // assist mode is AUTO_ACCEPT, in which case nothing happens.
        if (this.allowed) {
            if (!this.requiresConfirm) {
                this.acceptedState.setValue(Boolean.TRUE);
            } else if (this.settings.getAssistMode() != AssistMode.AUTO_ACCEPT) {
                this.onAccept.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
