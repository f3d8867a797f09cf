package app.decline

/**
 * How the verdict speaks: LIVE suggests, PREVIEW tells what a dry run would have tapped, REPORT
 * tells what the auto tap did.
 */
enum class Mode {
    LIVE,
    PREVIEW,
    REPORT,
}
