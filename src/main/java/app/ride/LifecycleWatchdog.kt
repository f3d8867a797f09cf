package app.ride

import android.content.Context
import android.os.PowerManager

/** What the system allows the app to keep running in the background. */
object LifecycleWatchdog {
    /** True when the app is exempt from battery optimization; false when unknown. */
    fun isBatteryExempt(context: Context): Boolean = runCatching {
        context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(context.packageName) == true
    }.getOrDefault(false)
}
