/*
 * Replays a_2.p with the captured long and float, the first argument cast to Composer, and the
 * changed flags. The captured level is passed last, unchanged.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Re-invokes {@code io.sentry.config.a_2.p} with the captured
 * {@code (long, float)} arguments, {@code flags | 1} and the captured
 * defaults mask.
 */
public final class SizeCallback implements Function2 {

    public final long id;
    public final float scale;
    public final int flags;
    public final int level;

    public SizeCallback(long id, float scale, int flags, int level) {
        this.id = id;
        this.scale = scale;
        this.flags = flags;
        this.level = level;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The lowest bit is set before Compose's updateChangedFlags runs: flags 2 becomes 3, and 3
        // stays 3.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        io.sentry.config.a_2.p(this.id, this.scale, (Composer) p1, changed, this.level);
        return Unit.INSTANCE;
    }

}
