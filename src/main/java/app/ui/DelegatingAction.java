/*
 * Wraps a callback and two mutable states, so that invoking it calls
 * ReceiptUtilKt.deleteTempFileIfNeeded with them; every kind value takes this same path. The
 * fields are fixed at construction, so the same three objects are passed on every invocation.
 */
package app.ui;

import app.receipt.ReceiptUtilKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public DelegatingAction(final Function0 popAction, final MutableState mutableState,
        final MutableState mutableState2, final int value) {
        this.kind = value;
        this.action = popAction;
        this.first = mutableState;
        this.second = mutableState2;
    }

    public final int kind;
    public final Function0 action;
    public final MutableState first;
    public final MutableState second;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                ReceiptUtilKt.deleteTempFileIfNeeded(this.action, this.first, this.second);
                return Unit.INSTANCE;
            }
            default -> {
                ReceiptUtilKt.deleteTempFileIfNeeded(this.action, this.first, this.second);
                return Unit.INSTANCE;
            }
        }
    }
}
