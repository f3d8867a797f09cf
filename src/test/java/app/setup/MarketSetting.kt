package app.setup

import app.market.MarketRegistry
import app.ride.SettingsRepository
import com.galletia.ridesentinel.RideSentinelApp
import kotlinx.coroutines.runBlocking

/**
 * Stores [code] as the settings' market code and waits until the start-up collector has applied it
 * (the app's remembered code, and the market in force when [expected] is given). An empty code
 * leaves the market to the locale's country.
 */
fun useMarketCode(app: RideSentinelApp, code: String, expected: String? = code) {
    runBlocking { SettingsRepository(app).collectSettings { it.copy(marketId = code) } }
    val until = System.currentTimeMillis() + 30_000
    while (app.cachedKey != code || (expected != null && MarketRegistry.currentMarket.id != expected)) {
        check(System.currentTimeMillis() < until) { "market code '$code' not applied" }
        Thread.sleep(10)
    }
}
