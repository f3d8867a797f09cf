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
