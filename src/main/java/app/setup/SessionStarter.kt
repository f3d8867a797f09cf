/*
 * Starts a sign-in for each value on AppStateHolder.sharedFlow; the secondary constructor ignores
 * scope and uses kind 1. Exceptions here propagate.
 */
package app.setup

import app.offer.AppStateHolder
import app.settings.ProxyLambda
import com.galletia.ridesentinel.RideSentinelApp
import kotlinx.coroutines.CoroutineScope

class SessionStarter(
    private val app: RideSentinelApp
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        AppStateHolder.sharedFlow.collect(ProxyLambda(ConfigHandler(scope, app), 11))
    }
}
