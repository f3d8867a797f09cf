/*
 * Suspend lambda bound to one offer. Invoking it returns TrafficEta.fetchEta's result for that
 * offer and context unchanged, and the scope is not used.
 */
package app.decline

import android.content.Context
import app.earnings.parse.Offer
import kotlinx.coroutines.CoroutineScope

@Suppress("ClassName", "ClassNaming")
internal class StartupCoroutine(private val context: Context, private val offer: Offer) :
    suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = TrafficEta.fetchEta(context, offer)
}
