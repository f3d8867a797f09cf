package app.ride

/** Parts of the app whose health the monitor tracks. */
enum class HealthComponent(val key: String) {
    LICENCE("licence"),
    READER("reader"),
}
