package app.offer

/**
 * The localised words of an offer alert. Patterns with "%1$s" take the formatted value;
 * [yourCallBody] takes the fare, the floor and the hourly rate.
 */
data class SummaryLabels(
    val pillTake: String,
    val pillPass: String,
    val pillYourCall: String,
    val pillPreview: String,
    val statusAutoAccepted: String,
    val statusAutoPassed: String,
    val statusAutoFailed: String,
    val statusDryTake: String,
    val statusDryPass: String,
    val statusDryHold: String,
    val statusTest: String,
    val rowRate: String,
    val rowPerDistance: String,
    val rowPickup: String,
    val linePickup: String,
    val rowTrip: String,
    val lineTrip: String,
    val rowRating: String,
    val rowNet: String,
    val lineNet: String,
    val rowBonus: String,
    val lineBonus: String,
    val rowDropoff: String,
    val lineDropoff: String,
    val rowScore: String,
    val lineScore: String,
    val minutes: String,
    val rangeNotEnough: String,
    val rangeTight: String,
    val rangeUnknown: String,
    val yourCallBody: String,
)
