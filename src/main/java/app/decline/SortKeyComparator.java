/*
 * One comparator class for many orderings: $kind, fixed at construction, selects which field is
 * pulled from both arguments and passed to app.earnings.util.C_2.b. Arguments are cast to the type
 * each case expects, so a list of the wrong element type throws ClassCastException.
 */
package app.decline;

import app.ride.Cell;
import app.ride.OfferLogEntry;
import java.util.Comparator;
import java.util.Map;

public final class SortKeyComparator implements Comparator {
    public final int $kind;

    public SortKeyComparator(int i) {
        this.$kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        // Cases 0 to 7 and 9 pass a's key first; cases 8 and 10 to 15, and the default, pass b's
        // key first, the reverse argument order.
        switch ($kind) {
            case 0: return app.earnings.util.C_2.b((Long) ((w4.j_2) a).b, (Long) ((w4.j_2) b).b);
            // Maps each state to 0 when FAILING and 1 otherwise, so only FAILING versus not
            // FAILING matters and all other states tie.
            case 1: return app.earnings.util.C_2.b((FeatureState2) ((w4.j_2) a).b == FeatureState2.FAILING ? 0 : 1, (FeatureState2) ((w4.j_2) b).b == FeatureState2.FAILING ? 0 : 1);
            // Compares map entries by their values, which must implement Comparable for the cast
            // to succeed.
            case 2: return app.earnings.util.C_2.b((Comparable) ((Map.Entry) a).getValue(), (Comparable) ((Map.Entry) b).getValue());
            case 3: return app.earnings.util.C_2.b(((FeatureChange) a).atMs, ((FeatureChange) b).atMs);
            case 4: return app.earnings.util.C_2.b(((TimeWindow) a).fromMs, ((TimeWindow) b).fromMs);
            case 5: return app.earnings.util.C_2.b(((TimeWindow) a).fromMs, ((TimeWindow) b).fromMs);
            case 6: return app.earnings.util.C_2.b(((FeatureChange) a).atMs, ((FeatureChange) b).atMs);
            case 7: return app.earnings.util.C_2.b(((NearCell) a).km, ((NearCell) b).km);
            case 8: return app.earnings.util.C_2.b(((Cell) b).lastAtMs, ((Cell) a).lastAtMs);
            case 9: return app.earnings.util.C_2.b(((OfferLogEntry) a).timestampMs, ((OfferLogEntry) b).timestampMs);
            case 10: return app.earnings.util.C_2.b((Double) ((w4.j_2) b).b, (Double) ((w4.j_2) a).b);
            case 11: return app.earnings.util.C_2.b(((TripMatch) b).offer.timestampMs, ((TripMatch) a).offer.timestampMs);
            case 12: return app.earnings.util.C_2.b(((Candidate) b).seenAtMs, ((Candidate) a).seenAtMs);
            case 13: return app.earnings.util.C_2.b((Double) ((w4.j_2) b).b, (Double) ((w4.j_2) a).b);
            case 14: return app.earnings.util.C_2.b(((HourStat) b).avgPerHour, ((HourStat) a).avgPerHour);
            case 15: return app.earnings.util.C_2.b(((ZoneStat) b).avgPerHour, ((ZoneStat) a).avgPerHour);
            // Any $kind outside 0 to 15 lands here and compares OfferLogEntry timestamps with b's
            // passed first.
            default: return app.earnings.util.C_2.b(((OfferLogEntry) b).timestampMs, ((OfferLogEntry) a).timestampMs);
        }
    }
}
