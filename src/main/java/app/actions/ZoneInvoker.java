/*
 * Captures the arguments of AppHelpers.showDateTimeField and repeats that call each time it is
 * invoked.
 */
package app.actions;

import app.ui.AppHelpers;

import java.time.ZoneId;

public final class ZoneInvoker implements J4.e_2 {
    public final String title;
    public final long time;
    public final ZoneId zone;
    public final J4.c_2 onChange;
    public final boolean readOnly;
    public final int kind;
    public final int index;

    public ZoneInvoker(String str, long j, ZoneId zoneId, J4.c_2 function1, boolean z, int i, int i2) {
        this.title = str;
        this.time = j;
        this.zone = zoneId;
        this.onChange = function1;
        this.readOnly = z;
        this.kind = i;
        this.index = i2;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        P.p_2 $composer = (P.p_2) composerArg;
        ((Number) changedArg).getClass();
        // The kind field carries the caller's flags and gets its lowest bit set before the call,
        // while index goes separately as the final argument, so the two ints must not be swapped.
        int $dirty = P.d_2.d0(this.kind | 1);
        AppHelpers.showDateTimeField(this.title, this.time, this.zone, this.onChange, this.readOnly, $composer, $dirty, this.index);
        return w4.s_2.a;
    }
}
