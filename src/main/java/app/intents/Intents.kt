package app.intents

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.ui.SystemScreen

/** Intents that open a system settings page. */
object Intents {
    /** The intent showing [screen]; the app's own notification page names the package. */
    fun open(context: Context, screen: SystemScreen): Intent = when (screen) {
        SystemScreen.ACCESSIBILITY -> Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        SystemScreen.APP_NOTIFICATIONS -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        SystemScreen.NOTIFICATION_LISTENERS -> Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        SystemScreen.BATTERY_OPTIMIZATION -> Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
    }
}
