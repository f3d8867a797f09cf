package app.offer;

import java.util.Comparator;
import java.util.Map;
import kotlin.comparisons.ComparisonsKt;

public final class OrderingComparator implements Comparator {
    public final int kind;

    public OrderingComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Arguments are swapped, so the order is descending: string kinds put the longest first
        // ("abc" before "ab"), kind 3 puts the largest Integer value first.
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((String) obj2).length(), ((String) obj).length());
            case 1:
                return ComparisonsKt.compareValues(((String) obj2).length(), ((String) obj).length());
            case 2:
                return ComparisonsKt.compareValues(((String) obj2).length(), ((String) obj).length());
            case 3:
                Object value = ((Map.Entry) obj2).getValue();
                // compareValues treats null as smallest; with the swap, null values sort last.
                return ComparisonsKt.compareValues((Integer) value, (Integer) ((Map.Entry) obj).getValue());
            default:
                return ComparisonsKt.compareValues(((String) obj2).length(), ((String) obj).length());
        }
    }
}
