package app.actions;

import app.earnings.Shift;

public final class UpdateAction implements J4.a_2 {

    public final J4.c_2 callback;
    public final Shift source;
    public final boolean useEnd;

    public final Double startOverride;
    public final Double endOverride;

    public final P.g0_2 startPicker;
    public final P.g0_2 endPicker;
    public final P.a0_2 textState;

    public UpdateAction(J4.c_2 handler, Shift source, boolean useEnd, Double startOverride,
                        Double endOverride, P.g0_2 startPicker, P.g0_2 endPicker,
                        P.a0_2 textState) {
        this.callback = handler;
        this.source = source;
        this.useEnd = useEnd;
        this.startOverride = startOverride;
        this.endOverride = endOverride;
        this.startPicker = startPicker;
        this.endPicker =endPicker;
        this.textState = textState;
    }

    @Override
    public Object invoke() {
        // When useEnd is set, the end time is null and the odometer end keeps the source's value.
        // Otherwise they come from endPicker and endOverride, and endOverride may be null. The
        // note is the text state after R4.m_2.P0.
        long newStart = startPicker.h();
        Long newEnd = useEnd ? null : Long.valueOf(endPicker.h());
        Double newOdoEnd = useEnd ? source.odoEndKm : endOverride;
        String newNote = R4.m_2.P0((String) textState.getValue()).toString();
        // startOverride is passed every time, whatever the value of useEnd.
        Shift updated = Shift.copyWith(source,   null,    newStart,
                (Long) newEnd, null,   startOverride,   newOdoEnd,
                newNote, 0x189);

        callback.invoke(updated);
        return w4.s_2.a;
    }
}
