package app.ride

/**
 * The licence-gated features. The order matters: [LicenseLogic.hasFeature] keys on the
 * ordinals of CONNECTED_CAR (also needs the server's Tesla grant) and AI_ADVISOR, which a
 * trial never gets.
 */
enum class Feature {
    AUTO_TAPS,
    STRANDING_ZONES,
    NIGHT_MODE,
    SCORE_TUNING,
    LIVE_TRAFFIC,
    SPEED_WARNINGS,
    MAP_REPORTS,
    CONNECTED_CAR,
    AI_ADVISOR,
    RIDER_GREETING,
    CLOUD_BACKUP,
    AUTO_TUNE,
    MINI_WINDOW,
    BIG_ALERTS,
    PROFILES,
    INSIGHTS,
}
