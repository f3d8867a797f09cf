package app.earnings;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import java.util.Locale;
import java.util.Map;

/**
 * Default sales-tax name and rate keyed by ISO country code (uppercase).
 */
public abstract class TaxRates {
    /**
     * Rates are percent values; for example, 20.0 means 20%. BR maps to an empty name and 0.0, the
     * same result an unknown code gets.
     */
    public static final Map<String, Pair<String, Double>> rates = MapsKt.mapOf(
        new Pair<>("CA", new Pair<>("GST/HST", 5.0)),
        new Pair<>("NZ", new Pair<>("GST", 15.0)),
        new Pair<>("AU", new Pair<>("GST", 10.0)),
        new Pair<>("GB", new Pair<>("VAT", 20.0)),
        new Pair<>("FR", new Pair<>("TVA", 20.0)),
        new Pair<>("DE", new Pair<>("MwSt", 19.0)),
        new Pair<>("ES", new Pair<>("IVA", 21.0)),
        new Pair<>("PT", new Pair<>("IVA", 23.0)),
        new Pair<>("BR", new Pair<>("", 0.0))
    );

    /**
     * Defaults for the given country code: a 25% set-aside, sales tax not registered, and the country's
     * sales-tax name and rate ("UK" is read as "GB"). Unknown or null codes get an empty name and a zero rate.
     */
    public static TaxSettings forCountry(String code) {
        String key = null;
        if(code != null) {
            // The code is trimmed before upper-casing, so " uk " also ends up as GB.
            String t = StringsKt.trim((CharSequence) code).toString();
            key = t != null ? t.toUpperCase(Locale.ROOT) : null;
            if(key.equals("UK"))
                key = "GB";
        }
        Pair<String, Double> rate = rates.get(key);
        if(rate == null)
            rate = new Pair<>("", 0.0);
        // The set-aside is fixed at 25.0 and registration at false for every country; only the
        // sales-tax name and rate vary.
        return new TaxSettings(25.0, false, rate.getSecond(), rate.getFirst());
    }

}
