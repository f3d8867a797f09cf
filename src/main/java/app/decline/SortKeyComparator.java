package app.decline;

import app.ride.Cell;
import app.ride.OfferLogEntry;
import java.util.Comparator;
import java.util.Map;

/**
 * The key and the element type are both chosen by the kind number. Elements of any other type fail
 * with ClassCastException.
 */
public final class SortKeyComparator implements Comparator {
    public final int $kind;

    public SortKeyComparator(int i) {
        this.$kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        switch ($kind) {
            // Cases 8, 10 to 15 and default pass b before a, the reverse of the other cases.
            case 0: return kotlin.comparisons.ComparisonsKt.compareValues((Long) ((kotlin.Pair) a).getSecond(), (Long) ((kotlin.Pair) b).getSecond());
            // FAILING maps to 0 and every other state to 1, so only FAILING versus not-FAILING
            // matters here.
            case 1: return kotlin.comparisons.ComparisonsKt.compareValues((FeatureState2) ((kotlin.Pair) a).getSecond() == FeatureState2.FAILING ? 0 : 1, (FeatureState2) ((kotlin.Pair) b).getSecond() == FeatureState2.FAILING ? 0 : 1);
            case 2: return kotlin.comparisons.ComparisonsKt.compareValues((Comparable) ((Map.Entry) a).getValue(), (Comparable) ((Map.Entry) b).getValue());
            case 3: return kotlin.comparisons.ComparisonsKt.compareValues(((FeatureChange) a).atMs, ((FeatureChange) b).atMs);
            case 4: return kotlin.comparisons.ComparisonsKt.compareValues(((TimeWindow) a).fromMs, ((TimeWindow) b).fromMs);
            // Cases 4 and 5 compare the same key, as do 3 and 6, and 10 and 13.
            case 5: return kotlin.comparisons.ComparisonsKt.compareValues(((TimeWindow) a).fromMs, ((TimeWindow) b).fromMs);
            case 6: return kotlin.comparisons.ComparisonsKt.compareValues(((FeatureChange) a).atMs, ((FeatureChange) b).atMs);
            case 7: return kotlin.comparisons.ComparisonsKt.compareValues(((NearCell) a).km, ((NearCell) b).km);
            case 8: return kotlin.comparisons.ComparisonsKt.compareValues(((Cell) b).lastAtMs, ((Cell) a).lastAtMs);
            case 9: return kotlin.comparisons.ComparisonsKt.compareValues(((OfferLogEntry) a).timestampMs, ((OfferLogEntry) b).timestampMs);
            case 10: return kotlin.comparisons.ComparisonsKt.compareValues((Double) ((kotlin.Pair) b).getSecond(), (Double) ((kotlin.Pair) a).getSecond());
            case 11: return kotlin.comparisons.ComparisonsKt.compareValues(((TripMatch) b).offer.timestampMs, ((TripMatch) a).offer.timestampMs);
            case 12: return kotlin.comparisons.ComparisonsKt.compareValues(((Candidate) b).seenAtMs, ((Candidate) a).seenAtMs);
            case 13: return kotlin.comparisons.ComparisonsKt.compareValues((Double) ((kotlin.Pair) b).getSecond(), (Double) ((kotlin.Pair) a).getSecond());
            case 14: return kotlin.comparisons.ComparisonsKt.compareValues(((HourStat) b).avgPerHour, ((HourStat) a).avgPerHour);
            case 15: return kotlin.comparisons.ComparisonsKt.compareValues(((ZoneStat) b).avgPerHour, ((ZoneStat) a).avgPerHour);
            // Any unlisted kind lands here and compares OfferLogEntry times with b first, unlike
            // case 9.
            default: return kotlin.comparisons.ComparisonsKt.compareValues(((OfferLogEntry) b).timestampMs, ((OfferLogEntry) a).timestampMs);
        }
    }
}
