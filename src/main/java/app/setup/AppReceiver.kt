/*
 * Reapplies the app locale on every broadcast, whatever the intent carries.
 */
package app.setup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ride.LocaleSupport

class AppReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LocaleSupport.applyLocale()
    }
}
