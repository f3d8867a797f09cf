package app.decline

/** Where a map report was made; [key] is stored in the map_reports row's source. */
enum class ReportSource(val key: String) {
    /** A report button of the app's map-reports block. */
    HUB("hub"),

    /** Made in the driver app through its own report button ([app.offer.ReportButtonTapper]). */
    DRIVER_APP("driver_app"),
}
