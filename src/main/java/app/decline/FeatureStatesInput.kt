package app.decline

import app.ride.AssistMode

/**
 * One reading of what the features depend on, for [DrivingPolicy.featureStates]: the licence
 * ([licenceActive]), the settings (from Thresholds), the screen ([driverAppVisible], [dormant],
 * [offerOnScreen]) and the device (permissions, battery, network, location, overlay, [debug],
 * [vendor]).
 */
data class FeatureStatesInput(
    val licenceActive: Boolean,
    val enabled: Boolean,
    val popupAlerts: Boolean,
    val assistMode: AssistMode,
    val driverAppVisible: Boolean,
    val permissionsOk: Boolean,
    val dormant: Boolean,
    val offerOnScreen: Boolean,
    val batteryOk: Boolean,
    val networkOk: Boolean,
    val locationOk: Boolean,
    val mapReportsEnabled: Boolean,
    val mapReportsShare: Boolean,
    val backupAutoUpload: Boolean,
    val overlayGranted: Boolean,
    val autoTuneEnabled: Boolean,
    val debug: Boolean,
    val vendor: String,
    val bigBanner: Boolean,
    val featureDiagnosticsEnabled: Boolean,
)
