package app.ui;

import app.receipt.ReceiptUtilKt;

public final class DelegatingAction implements J4.a_2 {
    public DelegatingAction(final J4.a_2 popAction, final P.a0_2 mutableState,
        final P.a0_2 mutableState2, final int value) {
        this.kind = value;
        super();
        this.action = popAction;
        this.first = mutableState;
        this.second = mutableState2;
    }

    public final int kind;
    public final J4.a_2 action;
    public final P.a0_2 first;
    public final P.a0_2 second;

    @Override
    public final Object invoke() {
        // Both kinds forward the same three values to the same call, so kind has no effect here.
        switch (kind) {
            case 0 -> {
                ReceiptUtilKt.deleteTempFileIfNeeded(this.action, this.first, this.second);
                return w4.s_2.a;
            }
            default -> {
                ReceiptUtilKt.deleteTempFileIfNeeded(this.action, this.first, this.second);
                return w4.s_2.a;
            }
        }
    }
}
