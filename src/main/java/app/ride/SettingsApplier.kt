package app.ride

/** Switches off the settings of every feature that [access] does not allow. */
object SettingsApplier {

    /**
     * Stock values that the score settings fall back to when SCORE_TUNING is not allowed.
     */
    val DEFAULTS = Thresholds()

    /**
     * Each disallowed feature overrides only its own fields, and allowed features keep their
     * values from t. If every feature is allowed, t is returned unchanged.
     */
    fun applyFlags(t: Thresholds, access: TripFilter): Thresholds {
        var r = t
        // Without auto taps, a tap only shows the verdict, assist only suggests, and the hourly
        // cap becomes zero.
        if (!access.matches(Feature.AUTO_TAPS)) {
            r = r.copy(
                verdictTapAction = TapAction.VERDICT_ONLY,
                assistMode = AssistMode.SUGGEST,
                autoTapEnabled = false,
                twoBtnEnabled = false,
                acceptExpiCapRubPerHour = 0.0,
            )
        }
        // Zone rules are reset to the text "{}" rather than a blank string.
        if (!access.matches(Feature.STRANDING_ZONES)) {
            r = r.copy(
                strandingEnabled = false,
                expiMapZoneRules = "{}",
            )
        }
        if (!access.matches(Feature.NIGHT_MODE)) {
            r = r.copy(
                nightModeEnabled = false,
            )
        }
        // Score settings go back to DEFAULTS instead of being switched off, so scoring keeps
        // running with the stock weights.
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
                speedWarningsEnabled = false,
            )
        }
        if (!access.matches(Feature.MAP_REPORTS)) {
            r = r.copy(
                mapReportsEnabled = false,
                waitIosMapReportsEnabled = false,
            )
        }
        if (!access.matches(Feature.RIDER_GREETING)) {
            r = r.copy(
                riderGreetingEnabled = false,
            )
        }
        // This feature has no enabled flag, so setting the radius to zero turns it off.
        if (!access.matches(Feature.CONNECTED_CAR)) {
            r = r.copy(
                connectedCarRadiusKm = 0.0,
            )
        }
        if (!access.matches(Feature.CLOUD_BACKUP)) {
            r = r.copy(
                autoBackupEnabled = false,
            )
        }
        if (!access.matches(Feature.AUTO_TUNE)) {
            r = r.copy(
                smartLearnEnabled = false,
            )
        }
        if (!access.matches(Feature.MINI_WINDOW)) {
            r = r.copy(
                miniWindowEnabled = false,
            )
        }
        if (!access.matches(Feature.BIG_ALERTS)) {
            r = r.copy(
                bigAlertsEnabled = false,
                bigAlertAutoCloseEnabled = false,
            )
        }
        return r
    }
}
