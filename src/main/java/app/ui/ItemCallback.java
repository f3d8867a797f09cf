/*
 * Holds the arguments for a later call to a_2.w and replays them on invoke. The first argument is
 * cast to P.p_2 and the second is ignored.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes {@code io.sentry.config.a_2.w} with the captured arguments,
 * {@code flags | 1} and the captured defaults mask.
 */
public final class ItemCallback implements Function2 {

    public final ItemEntry item;

    public final Long id;

    public final long size;

    public final boolean enabled;

    public final int flags;

    /**
     * Passed as the last argument exactly as captured, with no bit added, unlike flags.
     */
    public final int extra;

    public ItemCallback(ItemEntry item, Long id, long size, boolean enabled, int flags, int extra) {
        this.item = item;
        this.id = id;
        this.size = size;
        this.enabled = enabled;
        this.flags = flags;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The low bit is set before P.d_2.d0: flags 4 becomes 5.
        int changed = P.d_2.d0(flags | 1);
        io.sentry.config.a_2.w(this.item, this.id, this.size, this.enabled, (P.p_2) p1, changed, this.extra);
        return Unit.INSTANCE;
    }

}
