package app.decline

import java.util.Locale

/** Wording rules for what the car's range means for an offer. */
object DrivingPolicy {

    /**
     * The range alert as one line: RED and TIGHT name what is left and what the offer needs,
     * formatted by [formatKm]; STALE names how old the reading is.
     */
    fun formatAlertText(alert: Alert, words: Words, formatKm: (Double) -> String): String {
        val pattern = when (alert.level) {
            BadgeColor.RED -> words.notEnough
            BadgeColor.TIGHT -> words.tight
            BadgeColor.STALE -> words.unknown
        }
        val args: Array<Any?> = when (alert.level) {
            BadgeColor.STALE -> arrayOf(alert.ageMin.coerceIn(0L, 9999L).toString())
            else -> arrayOf(formatKm(alert.remainingKm), formatKm(alert.needKm))
        }
        // A pattern that does not take the arguments is shown as written.
        return runCatching { String.format(Locale.ROOT, pattern, *args) }.getOrDefault(pattern)
    }
}
