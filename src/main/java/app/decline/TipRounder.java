/*
 * Converts an entry's actual fare into whole minor units, returning null unless the entry has a
 * reconcile time and the fare is finite and passes the plausibility check.
 */
package app.decline;

import app.earnings.parse.NumberParser;
import app.ride.OfferLogEntry;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class TipRounder {
    public static final TipRounder INSTANCE = new TipRounder();

    public static Long tipCents(OfferLogEntry result, double currencyPlausibilityMax, int precision) {
        if (result.getReconciledAtMs() == null) {
            return null;
        }
        Double it = result.getActualFare();
        if (it != null) {
            double value = it.doubleValue();
            if (Double.isInfinite(value) || Double.isNaN(value) || !NumberParser.isPlausibleDistance(value, true, currencyPlausibilityMax)) {
                it = null;
            }
            if (it != null) {
                // BigDecimal.valueOf uses the double's shortest decimal text, so 12.345 at
                // precision 2 becomes 1234.5, which HALF_EVEN rounds to 1234.
                return BigDecimal.valueOf(it.doubleValue()).movePointRight(precision).setScale(0, RoundingMode.HALF_EVEN).longValue();
            }
        }
        return null;
    }
}
