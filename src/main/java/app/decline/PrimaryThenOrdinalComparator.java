/*
 * Comparator over map entries keyed by Level that applies the wrapped comparator first and falls
 * back to the keys' enum ordinals only on a tie.
 */
package app.decline;

import java.util.Comparator;
import java.util.Map;

public final class PrimaryThenOrdinalComparator implements Comparator {
    public final SortKeyComparator $primary;

    public PrimaryThenOrdinalComparator(SortKeyComparator comparator) {
        this.$primary = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        int r = this.$primary.compare(a, b);
        // The tie-break passes b's key ordinal first and a's second, the reverse of the argument
        // order given to the primary comparator.
        return r != 0 ? r : app.earnings.util.C_2.b(((Level) ((Map.Entry) b).getKey()).ordinal(), ((Level) ((Map.Entry) a).getKey()).ordinal());
    }
}
