package app.decline

// The warm-up card's (app.ui.BackupStatusCard) names for the link state and the climate settings.

/** The link state the warm-up card shows ([CarLinkStatus], labelled by position). */
typealias BackupState = CarLinkStatus

/** The rear defogger on whenever the car heats ([ClimateSettings.alwaysDefog]), the card's switch under the defog slider. */
val ClimateSettings.autoStop: Boolean get() = alwaysDefog

val ClimateSettings.seatHeatEnabled: Boolean get() = seatHeat

/** The seat heat level, 1 (low) to 3 (high). */
val ClimateSettings.seatHeatLevel: Int get() = seatLevel

val ClimateSettings.wheelHeatEnabled: Boolean get() = wheelHeat

/** Whether the car can be ready by a time ([Capabilities.readyBy]): the schedule editor then offers every slot both modes. */
val Capabilities.seat: Boolean get() = readyBy
