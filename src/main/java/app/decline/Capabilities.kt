package app.decline

/**
 * Snapshot of the vehicle's climate capabilities and state.
 */
data class Capabilities(
    val climate: Boolean = false,
    val defog: Boolean = false,
    val scopeMissing: Boolean = false,
    val virtualKey: VirtualKeyState = VirtualKeyState.UNKNOWN,
    val outsideTempC: Double? = null,
    val outsideTempAtMs: Long? = null,          // when outsideTempC was read
    val seatHeat: HeatLevel = HeatLevel.UNKNOWN,
    val wheelHeat: HeatLevel = HeatLevel.UNKNOWN,
    val readyBy: Boolean = false,
)
