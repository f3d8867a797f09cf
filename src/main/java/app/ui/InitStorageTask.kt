/*
 * Builds a BrokerSessionStore for the context and applies a NotificationFields change built from
 * the Market helper and 0.
 */
package app.ui

import android.content.Context
import app.market.Market
import app.ride.BrokerSessionStore

class InitStorageTask(
    private val context: Context,
    private val storageHelper: Market
) {
    suspend fun invoke() {
        val store = BrokerSessionStore(this.context)
        val change = NotificationFields(this.storageHelper, 0)
        store.applyChange(change)
    }
}
