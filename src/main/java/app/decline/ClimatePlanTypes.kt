package app.decline

// The climate plan's types under the names the climate files give them; each joins a type the
// tree already holds.

/** What the warm-up plan decided ([AskAnyway], [Ran], [Heat], [Cool]). */
typealias Outcome = PricingRule

/** The run a [Ran] outcome reports. */
typealias RunState = WarmCarRun

/** The heat decision of [RideLedgerHelper.createCheck]: defog wanted with it on or unavailable. */
typealias MiniWindowMode = Heat

/** Whether the car has the virtual key ([Capabilities.virtualKey]). */
typealias VirtualKeyState = KeyState

/** Whether the car has a heater: [HeatLevel.NO] hides its control on the warm-up card. */
enum class HeatLevel {
    UNKNOWN,
    YES,
    NO,
}

/** [HeatLevel] as the warm-up card names it. */
typealias SupportLevel = HeatLevel

/** The seat heater's support, as the warm-up card reads it. */
val Capabilities.seatHeatSupport: HeatLevel get() = seatHeat

/** The wheel heater's support, as the warm-up card reads it. */
val Capabilities.wheelHeatSupport: HeatLevel get() = wheelHeat

/** The answer of the climate capabilities fetch ([OkResult]); null stands for a failed fetch. */
sealed interface OfferResult

/** The defogger override ([ClimateSettings.alwaysDefog]) as the ledger check reads it. */
val ClimateSettings.overrideEnabled: Boolean get() = alwaysDefog

/** The defog threshold ([ClimateSettings.defogAtOrBelowC]) as the ledger check reads it. */
val ClimateSettings.thresholdCelsius: Double get() = defogAtOrBelowC

/** The warm-up start times of the last day ([Ledger.startsAtMs]). */
val Ledger.timestamps: List<Long> get() = startsAtMs

/** [Ledger] with [timestamps] as its start times. */
fun Ledger.copy(timestamps: List<Long>): Ledger = copy(startsAtMs = timestamps)

/** How the last car-data pull ended (PullStateStore): read, or why nothing was read. */
enum class CarDataPatterns {
    OK,
    NOT_CONNECTED,
    SESSION_EXPIRED,
    NO_DATA,
    NETWORK,
    FAILED,
}
