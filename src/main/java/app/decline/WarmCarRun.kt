package app.decline

/**
 * One warm-the-car run as kept in its history (stored form: app/ride/WarmCarRuns.kt). The run
 * history reads some fields under other names ([timestamp], [temperature], [defrost],
 * [seatHeaters], [wheelHeater]); the car's state at the run (battery, doors, windows, climate
 * already on) and the deferral are known only to the run that made it and are not stored.
 */
data class WarmCarRun(
    val atMs: Long,
    val test: Boolean = false,
    val temp: Temperature? = null,
    val outcome: CarRunOutcome,
    val fanPrecondNeeded: Boolean = false,
    val prerequisiteUnmet: Boolean = false,
    val coolAttempted: Boolean = false,
    val forced: Boolean = false,
    val seatOn: Boolean = false,
    val wheelOn: Boolean = false,
    val seatUnavailable: Boolean = false,
    val wheelUnavailable: Boolean = false,
    val seatCookFailed: Boolean = false,
    val wheelCookFailed: Boolean = false,
    val cookSkipped: Boolean = false,
    val scheduled: Boolean = false,
    val readyByMin: Int? = null,
    val climateStarted: Boolean = false,
    val climateAlreadyOn: Boolean = false,
    val batteryLow: Boolean = false,
    val batteryCharging: Boolean = false,
    val pluggedIn: Boolean = false,
    val doorsOpen: Boolean = false,
    val windowsOpen: Boolean = false,
    val skipped: Boolean = false,
    val deferred: Boolean = false,
    val deferredUntilMinute: Int? = null,
) {
    val timestamp: Long get() = atMs
    val temperature: Temperature? get() = temp
    /** The rear defogger was part of the run ("defog" in the stored form). */
    val defrost: Boolean get() = fanPrecondNeeded
    val seatHeaters: Boolean get() = seatOn
    val wheelHeater: Boolean get() = wheelOn
}
