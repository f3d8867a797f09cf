/*
 * Holds the arguments for a later call to a_2.t and replays them on invoke, with the first
 * argument cast to P.p_2. The second argument is ignored.
 */
package app.ui;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes {@code io.sentry.config.a_2.t} with the captured arguments and
 * {@code flags | 1}.
 */
public final class ExportCallback implements Function2 {

    public final List files;

    public final long size;

    public final J4.c_2 onDone;

    public final Function0 onFinish;

    public final int flags;

    public ExportCallback(List files, long size, J4.c_2 onDone, Function0 onFinish, int flags) {
        this.files = files;
        this.size = size;
        this.onDone = onDone;
        this.onFinish = onFinish;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The lowest bit of flags is forced on before P.d_2.d0 runs: flags 6 becomes 7, and 7
        // stays 7.
        int changed = P.d_2.d0(flags | 1);
        io.sentry.config.a_2.t(this.files, this.size, this.onDone, this.onFinish, (P.p_2) p1, changed);
        return Unit.INSTANCE;
    }

}
