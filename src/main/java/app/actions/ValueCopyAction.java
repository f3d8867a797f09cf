package app.actions;

public final class ValueCopyAction implements J4.a_2 {
    public final ShiftRow source;
    public final P.a0_2 target;

    public ValueCopyAction(ShiftRow shiftRow, P.a0_2 state) {
        this.source = shiftRow;
        this.target = state;
    }

    @Override
    public Object invoke() {
        // Read when invoked, not when constructed, so the value reflects source at that moment.
        String shiftId = this.source.shift.shiftId;
        this.target.setValue(shiftId);
        return w4.s_2.a;
    }
}
