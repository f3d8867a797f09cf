package app.ride

import app.decline.DrivingPolicy
import app.decline.FeatureStatesInput
import app.decline.FeatureStatus
import app.market.RideshareApps
import app.offer.EnvSnapshot
import com.galletia.ridesentinel.service.OfferAccessibilityService

/** Which features can run now, from the settings [t] and the device's side [env] (DrivingPolicy's rules). */
object ReadinessEvaluator {
    fun evaluate(t: Thresholds, env: EnvSnapshot): List<FeatureStatus> =
        DrivingPolicy.featureStates(
            FeatureStatesInput(
                env.loaded, t.enabled, t.popupAlerts, t.assistMode,
                OfferAccessibilityService.instance?.currentPackage()?.let { RideshareApps.isSupported(it) } == true,
                env.permissionsOk, OfferAccessibilityService.pausedFlag.value, OfferAccessibilityService.offerOnScreen.value,
                env.batteryOk, env.networkOk, env.locationOk, t.mapReportsEnabled, t.mapReportsShare, t.backupAutoUpload,
                env.overlayGranted, t.autoTuneEnabled, env.debug, env.vendor, t.bigBanner, t.featureDiagnosticsEnabled,
            )
        )
}
