package app.actions;

import app.earnings.EarningEntry;
import app.earnings.EntrySource;
import app.ui.OfferUiHelpers;

import java.time.ZoneId;
import java.util.List;

/**
 * Re-runs EntryEditor with the twelve captured values, in constructor order.
 */
public final class EventInvoker implements J4.e_2 {
    public final EarningEntry item;
    public final String title;
    public final long time;
    public final List items;
    public final String description;
    public final ZoneId zone;
    public final J4.c_2 onSelect;
    public final J4.c_2 onCancel;
    public final J4.a_2 onDone;
    public final EntrySource kind;
    public final List tags;
    public final Long limit;

    /**
     * changed is not kept; invoke always passes a fixed 1 to d0.
     */
    public EventInvoker(EarningEntry earningEntry, String str, long j, List list, String str2, ZoneId zoneId, J4.c_2 function1, J4.c_2 function12, J4.a_2 function0, EntrySource rideSource, List list2, Long l, int changed) {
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
        P.p_2 $composer = (P.p_2) composerArg;
        ((Number) changedArg).getClass();
        int $dirty = P.d_2.d0(1);
        OfferUiHelpers.EntryEditor(this.item, this.title, this.time, this.items, this.description, this.zone, this.onSelect, this.onCancel, this.onDone, this.kind, this.tags, this.limit, $composer, $dirty);
        return w4.s_2.a;
    }
}
