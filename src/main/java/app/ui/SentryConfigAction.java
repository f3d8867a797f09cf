/*
 * Adapts a_2.u to a two-argument function that takes a p_2 composer and an Integer. It passes the
 * two doubles, the long, the q_2 value, the float and the String stored at construction.
 */
package app.ui;

import b0.q_2;
import io.sentry.config.a_2;
import P.d_2;
import P.p_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SentryConfigAction implements Function2 {
    public final q_2 options;
    public final float scale;
    public final double sampleRate;
    public final double tracesRate;
    public final long timeout;

    public SentryConfigAction(double d, double d2, long j, q_2 modifier, float f, String str, int i) {
        this.sampleRate = d;
        this.tracesRate = d2;
        this.timeout = j;
        this.options = modifier;
        this.scale = f;
        this.dsn = str;
    }

    public final String dsn;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        int intValue = ((Integer) obj2).intValue();
        // The final argument is always d_2.d0(1), whatever Integer invoke receives.
        a_2.u(this.sampleRate, this.tracesRate, this.timeout, this.options, this.scale, this.dsn, composer, d_2.d0(1));
        return Unit.INSTANCE;
    }
}
