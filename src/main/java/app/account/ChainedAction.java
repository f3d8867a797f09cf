/*
 * Wraps a no-argument callback so it can stand in for any Function0, with kind choosing what
 * happens around the call. Every branch returns Unit.
 */
package app.account;

import app.ui.StateFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChainedAction implements Function0 {
    public final int kind;
    public final Function0 action;

    public ChainedAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Function0 function0 = this.action;
                // Only kind 0 tolerates a null action. Kinds 1 and above call it directly and
                // throw a NullPointerException on null.
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                // The flag is set only after the action returns, so an exception from the action
                // leaves flagF unchanged.
                StateFlags.flagF.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
