package app.decline

/**
 * The app features whose last success, failure and skip FeatureLog keeps and whose readiness the
 * readiness monitor records. [key] is the name they are stored under.
 */
enum class FeatureFlags(val key: String) {
    ADVISOR("advisor"),
    BACKUP("backup"),
    LICENCE("licence"),
    REPORT_CONE("report_cone"),
}

/** The name the feature summary shows for a feature: its stored key. */
val FeatureFlags.label: String get() = key

/**
 * How old a feature's last success may be before the feature summary calls it stale: a day for
 * the licence check and the report cone, which run every day the app is used; a week for the
 * advisor and backups, which run every few days.
 */
val FeatureFlags.staleAfterMs: Long
    get() = when (this) {
        FeatureFlags.LICENCE, FeatureFlags.REPORT_CONE -> 86_400_000L
        FeatureFlags.ADVISOR, FeatureFlags.BACKUP -> 7 * 86_400_000L
    }
