/*
 * Returns a copy of the given thresholds in which each feature the filter rejects has its settings
 * switched off or reset, while allowed features keep their values. Each check tests one feature
 * and, if that feature is rejected, copies over only its fields, building on the previous result.
 * No two checks touch the same field, so their order does not change the outcome.
 */
package app.ride

/** Switches off the settings of every feature that [access] does not allow. */
object SettingsApplier {

    /**
     * Thresholds with its default values; score tuning resets to these instead of switching
     * anything off.
     */
    val DEFAULTS = Thresholds()

    /**
     * If every feature matches, no block runs and t comes back unchanged; if only NIGHT_MODE
     * fails, the result differs from t in useNightMode alone.
     */
    fun applyFlags(t: Thresholds, access: TripFilter): Thresholds {
        var r = t
        // Without auto taps, a tap only shows the verdict, assist only suggests, and the
        // auto-reject floor becomes zero.
        if (!access.matches(Feature.AUTO_TAPS)) {
            r = r.copy(
                manualTapAction = ManualTapAction.VERDICT_ONLY,
                assistMode = AssistMode.SUGGEST,
                autoRejectBelowFare = false,
                strictReject = false,
                autoRejectFloorCents = 0,
            )
        }
        // Zone overrides become an empty JSON object, so no zone keeps a custom value.
        if (!access.matches(Feature.STRANDING_ZONES)) {
            r = r.copy(
                useStranding = false,
                zoneOverridesJson = "{}",
            )
        }
        if (!access.matches(Feature.NIGHT_MODE)) {
            r = r.copy(
                useNightMode = false,
            )
        }
        if (!access.matches(Feature.SCORE_TUNING)) {
            r = r.copy(
                acceptScoreCutoff = DEFAULTS.acceptScoreCutoff,
                wPerHour = DEFAULTS.wPerHour,
                wPerKm = DEFAULTS.wPerKm,
                wZone = DEFAULTS.wZone,
                wPickup = DEFAULTS.wPickup,
                bonusPriority = DEFAULTS.bonusPriority,
                bonusBigTicket = DEFAULTS.bonusBigTicket,
            )
        }
        if (!access.matches(Feature.LIVE_TRAFFIC)) {
            r = r.copy(
                trafficEnabled = false,
            )
        }
        if (!access.matches(Feature.SPEED_WARNINGS)) {
            r = r.copy(
                speedWarnings = false,
            )
        }
        // Sharing is cleared along with reporting, so it cannot stay on by itself.
        if (!access.matches(Feature.MAP_REPORTS)) {
            r = r.copy(
                mapReportsEnabled = false,
                mapReportsShare = false,
            )
        }
        if (!access.matches(Feature.RIDER_GREETING)) {
            r = r.copy(
                riderGreetingEnabled = false,
            )
        }
        // The connected car's only setting here is the pre-warm, which is turned off.
        if (!access.matches(Feature.CONNECTED_CAR)) {
            r = r.copy(
                warmCarEnabled = false,
            )
        }
        if (!access.matches(Feature.CLOUD_BACKUP)) {
            r = r.copy(
                backupAutoUpload = false,
            )
        }
        if (!access.matches(Feature.AUTO_TUNE)) {
            r = r.copy(
                autoTuneEnabled = false,
            )
        }
        if (!access.matches(Feature.MINI_WINDOW)) {
            r = r.copy(
                shiftPip = false,
            )
        }
        // Both alert styles are cleared together.
        if (!access.matches(Feature.BIG_ALERTS)) {
            r = r.copy(
                bigBanner = false,
                lockedFullScreen = false,
            )
        }
        return r
    }
}
