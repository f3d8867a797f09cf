/*
 * Captures every argument of OfferUiHelpers.EntryEditor at construction and repeats that call when
 * invoked with a Composer. The second invoke argument is only cast and its value is not used.
 * Change flags always come from updateChangedFlags(1), so the repeated call does not reuse the
 * caller's flags.
 */
package app.actions;

import app.earnings.EarningEntry;
import app.earnings.EntrySource;
import app.ui.OfferUiHelpers;

import java.time.ZoneId;
import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EventInvoker implements Function2 {
    public final EarningEntry item;
    public final String title;
    public final long time;
    public final List items;
    public final String description;
    public final ZoneId zone;
    public final Function1 onSelect;
    public final Function1 onCancel;
    public final Function0 onDone;
    public final EntrySource kind;
    public final List tags;
    /**
     * A boxed Long, so it may be null, and it is passed to EntryEditor unchanged.
     */
    public final Long limit;

    public EventInvoker(EarningEntry earningEntry, String str, long j, List list, String str2, ZoneId zoneId, Function1 function1, Function1 function12, Function0 function0, EntrySource rideSource, List list2, Long l, int changed) {
        this.item = earningEntry;
        this.title = str;
        this.time = j;
        this.items = list;
        this.description = str2;
        this.zone = zoneId;
        this.onSelect = function1;
        this.onCancel = function12;
        this.onDone = function0;
        this.kind = rideSource;
        this.tags = list2;
        this.limit = l;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        ((Number) changedArg).getClass();
        int $dirty = RecomposeScopeImplKt.updateChangedFlags(1);
        OfferUiHelpers.EntryEditor(this.item, this.title, this.time, this.items, this.description, this.zone, this.onSelect, this.onCancel, this.onDone, this.kind, this.tags, this.limit, $composer, $dirty);
        return Unit.INSTANCE;
    }
}
