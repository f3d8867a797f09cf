package app.actions;

import app.earnings.Shift;

public final class ValueGetter implements J4.a_2 {
    public final Shift source;
    public final int mode;

    public ValueGetter(final Shift shift, final int mode) {
        this.mode = mode;
        this.source = shift;
    }
    @Override
    public Object invoke() {
        return switch (mode) {
            case 0:
                yield P.d_2.M(source.startMs);
            case 1:
                // A missing end time reads as 0, the same as an end time of exactly 0.
                Long date = source.endMs;
                yield P.d_2.M(date != null ? date.longValue() : 0L);
            default:
                yield P.d_2.N(source.note, P.U_2.f);
        };
    }
}
