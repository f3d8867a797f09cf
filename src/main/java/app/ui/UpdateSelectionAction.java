/*
 * Action that adds a day id to, or removes it from, one schedule's day set and passes the whole
 * rebuilt schedule list to a callback. A change that would leave the set empty is dropped with no
 * callback, so this action never publishes a schedule with no days.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.decline.Schedule;
import app.earnings.parse.PipelineStep;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.Unit;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UpdateSelectionAction implements Function0 {
    public final int itemId;
    public final boolean isAdding;
    public final List items;
    public final int index;
    public final Function1 onUpdate;
    public final Schedule state;

    public UpdateSelectionAction(boolean z, Schedule schedule, int i, List list, int i2, Function1 callback) {
        this.isAdding = z;
        this.state = schedule;
        this.itemId = i;
        this.items = list;
        this.index = i2;
        this.onUpdate = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Set set = this.state.days;
        int i = this.itemId;
        // Kotlin's set plus and minus build a new LinkedHashSet and leave the original untouched.
        // For example, days {1, 3} minus 3 gives {1}, while {3} minus 3 gives an empty set and the
        // update stops. Adding an id that is already present keeps the set unchanged, and the
        // callback still fires.
        LinkedHashSet linkedHashSet = (LinkedHashSet) (this.isAdding ? SetsKt.plus(set, Integer.valueOf(i)) : SetsKt.minus(set, Integer.valueOf(i)));
        if (!linkedHashSet.isEmpty()) {
            List list = this.items;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            int i2 = 0;
            for (Object obj : list) {
                int i3 = i2 + 1;
                // Guards against the index counter overflowing past Integer.MAX_VALUE.
                if (i2 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Schedule schedule = (Schedule) obj;
                // Only the element at index is replaced; if index is outside the list, every
                // schedule is copied as is and the callback still fires.
                if (i2 == this.index) {
                    schedule = Schedule.copy(schedule, 0, 0, linkedHashSet, null, 11);
                }
                arrayList.add(schedule);
                i2 = i3;
            }
            Schedule defaultSchedule = ScheduleDefaults.defaultSchedule;
            this.onUpdate.invoke(new PipelineStep(1, arrayList));
        }
        return Unit.INSTANCE;
    }
}
