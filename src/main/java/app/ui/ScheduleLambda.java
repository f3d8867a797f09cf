/*
 * Re-invokes AdviceScreensKt.AdviceEntryCard for one OfferLogEntry, passing along the captured
 * DecisionOutcome, threshold, Market filter, enabled flag and limit. Every input is fixed at
 * construction, so the card only changes when a new ScheduleLambda is made. The composer is the
 * only per-call input it uses.
 */
package app.ui;

import advisor.AdviceScreensKt;
import app.decline.DecisionOutcome;
import app.market.Market;
import app.ride.OfferLogEntry;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScheduleLambda implements Function2 {
    public final OfferLogEntry state;
    public final DecisionOutcome settings;
    public final double threshold;
    public final Market filter;
    public final boolean enabled;
    public final int flags;
    /**
     * This is passed after the computed changed flags, in AdviceEntryCard's last argument slot.
     */
    public final int limit;

    public ScheduleLambda(OfferLogEntry state, DecisionOutcome settings, double threshold, Market filter, boolean enabled, int flags, int limit) {
        this.state = state;
        this.settings = settings;
        this.threshold = threshold;
        this.filter = filter;
        this.enabled = enabled;
        this.flags = flags;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // This throws ClassCastException if composerObj is not a Composer. The getClass call below
        // throws NullPointerException if changedObj is null, or ClassCastException if it is not an
        // Integer.
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The incoming changed value is only unboxed; flags with bit 0 forced on, passed through
        // RecomposeScopeImplKt.updateChangedFlags, is sent instead.
        int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        boolean enabled = this.enabled;
        int limit = this.limit;
        AdviceScreensKt.AdviceEntryCard(state, settings, threshold, filter, enabled, composer, changed, limit);
        return Unit.INSTANCE;
    }
}
