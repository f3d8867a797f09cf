package app.actions;

import app.earnings.Shift;

public final class SetTextAction implements J4.a_2 {

    public final Shift source;
    public final P.a0_2 state;

    public final int mode;

    public SetTextAction(Shift source, P.a0_2 state, final int mode) {
        this.mode = mode;
        this.source = source;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Modes 0 and 1 do the same thing and throw if source is null. Any other mode checks for
        // null first and then leaves state unchanged.
        switch (this.mode) {
            case 0: {
                String name = this.source.shiftId;
                state.setValue(name);
                return w4.s_2.a;
            }
            case 1: {
                String name = this.source.shiftId;
                state.setValue(name);
                return w4.s_2.a;
            }
            default: {
                Shift shift = this.source;
                if (shift != null) {
                    String name = shift.shiftId;
                    state.setValue(name);
                }
                return w4.s_2.a;
            }
        }

    }
}
