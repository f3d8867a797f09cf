package app.offer

import android.content.Context
import android.location.LocationManager
import com.galletia.ridesentinel.service.LocationService

/** Where the phone is, for the car's schedule area. */
object LocationFetcher {
    /**
     * The live fix of [LocationService], else the newest last-known fix of the platform's
     * providers (none without the location permission); null when neither has one.
     */
    fun locate(context: Context): Pair<Double, Double>? {
        LocationService.liveLocation.value?.let { return it.lat to it.lng }
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        return manager.getProviders(true)
            .mapNotNull { provider -> runCatching { manager.getLastKnownLocation(provider) }.getOrNull() }
            .maxByOrNull { it.time }
            ?.let { it.latitude to it.longitude }
    }
}
