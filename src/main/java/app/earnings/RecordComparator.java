/*
 * A single Comparator whose kind selects both the record type and the field compared, covering
 * shifts, map entries, expenses, entry sources, pauses, rides and earning entries. The casts are
 * unchecked, so a kind used on the wrong element type throws ClassCastException at the first
 * comparison.
 */
package app.earnings;

import kotlin.comparisons.ComparisonsKt;
import app.ordering.Expense;
import java.util.Comparator;
import java.util.Map;

public final class RecordComparator implements Comparator {
    public final int kind;

    public RecordComparator(int kind) {
        this.kind = kind;
    }

    @Override public final int compare(Object a, Object b) {
        // Kinds that pass b before a reverse the order, so they sort the largest value first.
        switch(kind) {
            default:
                // Any kind outside 0 to 17 falls here and sorts shifts by startMs, latest first,
                // like kinds 1 and 10.
                return ComparisonsKt.compareValues(((Shift) b).startMs, ((Shift) a).startMs);
            case 0:
                // Map keys must be Comparable; compareValues places a null key before any other.
                return ComparisonsKt.compareValues((Comparable) ((Map.Entry) a).getKey(), (Comparable) ((Map.Entry) b).getKey());
            case 1:
                return ComparisonsKt.compareValues(((Shift) b).startMs, ((Shift) a).startMs);
            case 2:
                return ComparisonsKt.compareValues(((Shift) a).startMs, ((Shift) b).startMs);
            case 3:
                return ComparisonsKt.compareValues(((Expense) a).atMs, ((Expense) b).atMs);
            case 4:
                // Orders by enum declaration position, not by name.
                return ComparisonsKt.compareValues(((EntrySource) a).ordinal(), ((EntrySource) b).ordinal());
            case 5:
                return ComparisonsKt.compareValues(((Pause) a).startMs, ((Pause) b).startMs);
            case 6:
                return ComparisonsKt.compareValues(((Shift) a).startMs, ((Shift) b).startMs);
            case 7:
                // Example: values 5 and 9 compare as compareValues(9, 5), which is positive, so
                // the entry holding 9 sorts first; a null value sorts last here.
                return ComparisonsKt.compareValues((Long) ((Map.Entry) b).getValue(), (Long) ((Map.Entry) a).getValue());
            case 8:
                return ComparisonsKt.compareValues((Long) ((Map.Entry) b).getValue(), (Long) ((Map.Entry) a).getValue());
            case 9:
                return ComparisonsKt.compareValues(((CollectedRide) a).atMs, ((CollectedRide) b).atMs);
            case 10:
                return ComparisonsKt.compareValues(((Shift) b).startMs, ((Shift) a).startMs);
            case 11:
                return ComparisonsKt.compareValues(((EarningEntry) b).atMs, ((EarningEntry) a).atMs);
            // These three kinds share one ascending ride-time order.
            case 12:
            case 13:
            case 14:
                return ComparisonsKt.compareValues(((RideRef) a).atMs, ((RideRef) b).atMs);
            case 15:
                return ComparisonsKt.compareValues(((CollectedRide) b).atMs, ((CollectedRide) a).atMs);
            case 16:
                return ComparisonsKt.compareValues(((CollectedRide) b).atMs, ((CollectedRide) a).atMs);
            case 17:
                return ComparisonsKt.compareValues(((EarningEntry) b).atMs, ((EarningEntry) a).atMs);
        }
    }
}
