package app.offer

/**
 * The device side of a feature-rules reading (AppUiHelpers.evaluateOfferRules): [loaded] the
 * licence was read and is active; runtime permissions, battery, network, location and the
 * overlay permission; [debug] build and the phone's [vendor].
 */
data class EnvSnapshot(
    val loaded: Boolean,
    val permissionsOk: Boolean,
    val batteryOk: Boolean,
    val networkOk: Boolean,
    val locationOk: Boolean,
    val overlayGranted: Boolean,
    val debug: Boolean,
    val vendor: String,
)
