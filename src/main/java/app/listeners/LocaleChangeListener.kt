package app.listeners

import app.telemetry.AppInitializer
import com.galletia.ridesentinel.RideSentinelApp

/**
 * Runs after [app.ride.LocaleSupport.applyLocale] has stored a new app locale: the active market is
 * picked again (remembered code, then the locale's country, then the default), so a language
 * change made while the app runs reaches the market-dependent formats.
 */
class LocaleChangeListener(private val app: RideSentinelApp) : () -> Unit {
    override fun invoke() {
        AppInitializer(app, 2).invoke()
    }
}
