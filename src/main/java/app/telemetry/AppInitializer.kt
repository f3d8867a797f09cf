package app.telemetry

import app.earnings.ShiftStore
import app.market.MarketRegistry
import app.ride.LocaleSupport
import com.galletia.ridesentinel.RideSentinelApp
import java.io.File
import java.util.Locale

/**
 * Étapes d'initialisation des singletons de l'application, choisies par [step].
 */
internal class AppInitializer(private val app: RideSentinelApp, private val step: Int) : () -> Any {
    /**
     * Steps 0 and 2 return Unit; step 1 returns the new ShiftStore. Any step other than 0 or 1
     * selects the market.
     */
    override fun invoke(): Any = when (step) {
        0 -> {
            // 1. Activer le pipeline de télémétrie
            TelemetryManager.initialize(app)
            Unit
        }
        1 -> ShiftStore(
            file = File(app.filesDir, "earnings.json"),
            scope = app.appScope,
        ) // 2. Magasin des gains, stocké dans earnings.json
        else -> {
            // 3. Marché actif : code mémorisé, puis pays de la locale, sinon marché par défaut
            val cached = app.cachedKey
            // Each lookup falls through on null; a null LocaleSupport.currentLocale falls back to
            // the JVM default locale.
            MarketRegistry.currentMarket = MarketRegistry.findByCode(cached)
                ?: MarketRegistry.findByCode((LocaleSupport.currentLocale ?: Locale.getDefault()).country)
                ?: MarketRegistry.DEFAULT_MARKET
            Unit
        }
    }
}
