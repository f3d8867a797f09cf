package app.setup

import kotlinx.coroutines.Dispatchers
import app.market.MarketRegistry
import app.offer.AppStateHolder
import app.offer.TeslaOAuthCallback
import app.offer.TeslaSession
import app.offer.TeslaSignIn
import app.ride.LocaleSupport
import com.galletia.ridesentinel.RideSentinelApp
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Collector whose [kind] selects the handling: 0 applies a market code,
 * 1 starts a sign-in with a callback, any other value applies a mode on the IO context.
 */
class ConfigHandler(
    private val appContext: RideSentinelApp,
    private val kind: Int
) : FlowCollector<Any?> {

    /**
     * This form always builds a sign-in handler, so kind is 1.
     */
    constructor(scope: CoroutineScope, appContext: RideSentinelApp) : this(appContext, 1)

    suspend fun signInWith(callback: TeslaOAuthCallback) {
        // The state is published before sign-in, so it holds the callback even if sign-in throws.
        AppStateHolder.stateFlow.emit(callback)
        runCatching {
            TeslaSignIn.signIn(callback, TeslaSession(appContext))
        }
    }

    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            // A value that is not a String throws ClassCastException.
            val marketCode = value as String
            // The raw code is cached before lookup, even when it matches no market.
            appContext.cachedKey = marketCode
            // Falls back to the country of the override or default locale, then to the default market.
            val market = MarketRegistry.findByCode(marketCode)
                ?: MarketRegistry.findByCode((LocaleSupport.currentLocale ?: Locale.getDefault()).country)
                ?: MarketRegistry.DEFAULT_MARKET
            MarketRegistry.currentMarket = market
        } else if (kind == 1) {
            val callback = value as TeslaOAuthCallback
            signInWith(callback)
        } else {
            // Mode values must be Strings, and AssistMode runs on the O_2.b context.
            withContext(Dispatchers.IO, AssistMode(appContext, value as String))
        }
    }
}
