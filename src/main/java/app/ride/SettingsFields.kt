package app.ride

// The names the settings cards' edit lambdas (FlagUpdater, SettingsUpdater, DispatchFunction,
// CardSectionRenderer, the text edits) give fields that Thresholds and VehicleConfig store under
// another name: each reads and writes that stored field.

/** The warm-up switch: the entered warm-schedules fire ([Thresholds.warmCarSchedulesOn]). */
val Thresholds.warmUpEnabled: Boolean get() = warmCarSchedulesOn

fun Thresholds.copy(warmUpEnabled: Boolean, warmCarSchedules: String): Thresholds =
    copy(warmCarSchedulesOn = warmUpEnabled, warmCarSchedules = warmCarSchedules)

/** Decline offers under the fare floor ([Thresholds.autoRejectBelowFare]). */
val Thresholds.autoRejectEnabled: Boolean get() = autoRejectBelowFare

/** The ALERT overlay ([Thresholds.popupAlerts]). */
val Thresholds.overlayEnabled: Boolean get() = popupAlerts

fun Thresholds.copy(overlayEnabled: Boolean): Thresholds = copy(popupAlerts = overlayEnabled)

/** The alert surface's chosen fields ([Thresholds.notifFields]), as the field layout card reads them. */
val Thresholds.storedFields: List<ItemField> get() = notifFields

/** The alert surface's chosen fields, as the reset of the field list writes them. */
fun Thresholds.copy(items: List<ItemField>): Thresholds = copy(notifFields = items)

/** The greeting text edit's field ([Thresholds.riderGreetingText]). */
fun Thresholds.copy(text: String): Thresholds = copy(riderGreetingText = text)

/** The demand-share control hands a number: any share above zero is on. */
fun Thresholds.copy(shareDemand: Double): Thresholds = copy(shareDemand = shareDemand > 0.0)

/** The per-km running cost besides energy ([VehicleConfig.otherCostPerKm]). */
val VehicleConfig.overheadCost: Double get() = otherCostPerKm

fun VehicleConfig.copy(overheadCost: Double): VehicleConfig = copy(otherCostPerKm = overheadCost)

/** A stored map report, as the report list's key lambda names it. */
typealias MapReport = MapReportEntity

/** Whether the licence allows [feature] (the snapshot's own check). */
fun LicenseSnapshot.hasFeature(feature: Feature): Boolean = isEnabled(feature)
