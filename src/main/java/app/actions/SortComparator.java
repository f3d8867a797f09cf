/*
 * Orders objects by one key chosen by kind. Kinds 0, 4 and default sort entries newest first by
 * atMs. Kind 1 sorts sources by enum order, kind 2 sorts map entries by their Long value from
 * largest down, and kind 3 sorts shifts newest first by startMs.
 */
package app.actions;

import app.earnings.EarningEntry;
import app.earnings.EntrySource;
import app.earnings.Shift;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        int result;
        switch (this.kind) {
            case 0:
                // Passing right before left reverses the order: with left at 100 and right at 200,
                // compareValues(200, 100) is positive, so 200 comes first.
                result = kotlin.comparisons.ComparisonsKt.compareValues(((EarningEntry) right).atMs, ((EarningEntry) left).atMs);
                return result;
            case 1:
                result = kotlin.comparisons.ComparisonsKt.compareValues(((EntrySource) left).ordinal(), ((EntrySource) right).ordinal());
                return result;
            case 2:
                // compareValues ranks null lowest, so an entry with a null value ends last in this
                // descending order.
                result = kotlin.comparisons.ComparisonsKt.compareValues((Long) ((Map.Entry) right).getValue(), (Long) ((Map.Entry) left).getValue());
                return result;
            case 3:
                result = kotlin.comparisons.ComparisonsKt.compareValues(((Shift) right).startMs, ((Shift) left).startMs);
                return result;
            case 4:
                result = kotlin.comparisons.ComparisonsKt.compareValues(((EarningEntry) right).atMs, ((EarningEntry) left).atMs);
                return result;
            default:
                result = kotlin.comparisons.ComparisonsKt.compareValues(((EarningEntry) right).atMs, ((EarningEntry) left).atMs);
                return result;
        }
    }
}
