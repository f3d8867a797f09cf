/*
 * Hands the market, wrapped in NotificationFields with a fixed 2, to the settings repository's
 * collectSettings.
 */
package app.ui

import app.market.Market
import app.ride.SettingsRepository

class DispatchInitialState(
    private val store: SettingsRepository,
    private val source: Market,
) {
    suspend fun run() {
        store.collectSettings(NotificationFields(source, 2))
    }
}
