/*
 * Resolves a three-character postal prefix to a named zone carrying a fractional value, with a
 * fixed fallback for any code it doesn't know. It also folds text for comparison that ignores
 * accents and case.
 */
package app.decline

import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * A singleton, so the table is built once and shared by every caller.
 */
internal object ZoneLookup {
    /**
     * Keys are all uppercase, so callers' codes are uppercased before lookup. The table can't
     * change after it is built.
     */
    private val zones: Map<String, Zone> = mapOf(
        "G1R" to Zone("Vieux-Québec / Colline parlementaire", 0.05),
        "G1K" to Zone("Saint-Roch / Vieux-Port", 0.05),
        "G1L" to Zone("Limoilou (Vieux-Limoilou)", 0.10),
        "G1M" to Zone("Vanier / Duberger", 0.15),
        "G1N" to Zone("Saint-Sauveur", 0.10),
        "G1S" to Zone("Montcalm / Sillery", 0.10),
        "G1V" to Zone("Sainte-Foy (Université Laval)", 0.10),
        "G1X" to Zone("Sainte-Foy Ouest / Plateau", 0.15),
        "G1W" to Zone("Sillery / Saint-Louis", 0.15),
        "G1P" to Zone("Lebourgneuf Ouest", 0.20),
        "G2K" to Zone("Lebourgneuf", 0.20),
        "G2B" to Zone("Loretteville / Les Saules", 0.35),
        "G2C" to Zone("Neufchâtel", 0.35),
        "G2E" to Zone("L'Ancienne-Lorette / Aéroport YQB", 0.25),
        "G2G" to Zone("Cap-Rouge", 0.40),
        "G1H" to Zone("Charlesbourg Sud", 0.25),
        "G2L" to Zone("Charlesbourg", 0.30),
        "G1E" to Zone("Beauport Sud", 0.30),
        "G1C" to Zone("Beauport", 0.35),
        "G1B" to Zone("Sainte-Anne / Montmorency", 0.45),
        "G6V" to Zone("Lévis centre", 0.40),
        "G6W" to Zone("Lévis / Saint-Romuald", 0.45),
        "G6X" to Zone("Charny", 0.50),
        "G6Z" to Zone("Saint-Jean-Chrysostome", 0.55),
        "G7A" to Zone("Saint-Nicolas / Bernières", 0.50),
        "G6J" to Zone("Saint-Étienne-de-Lauzon", 0.65),
        "G3A" to Zone("Saint-Augustin", 0.55),
        "G3E" to Zone("Saint-Émile", 0.45),
        "G3G" to Zone("Lac-Beauport", 0.70),
        "G3K" to Zone("Val-Bélair", 0.55),
        "G0A" to Zone("Rural (Portneuf/Côte-de-Beaupré)", 0.85),
        "G0S" to Zone("Rural sud (Lotbinière)", 0.85),
    )

    /**
     * "g1k" becomes "G1K" and yields Saint-Roch / Vieux-Port with 0.05. A null code, an untrimmed
     * one such as " G1K", or an unlisted one yields a new Unknown zone with 0.3.
     */
    fun zoneFor(code: String?): Zone = zones[code?.uppercase()] ?: Zone("Unknown zone", 0.3)

    // Trims, lowercases and strips combining marks so accented and unaccented spellings compare equal.
    fun foldAccents(s: String): String = Normalizer.normalize(s.trim().lowercase(), Normalizer.Form.NFD).replace("\\p{M}+".toRegex(), "")
}
