package app.ui

import android.app.Application
import android.content.Context

/**
 * Keeps the application context of the latest RideViewModel for code that has no context of its
 * own (RideViewModel's init builds one). Written from that caller.
 */
class AppContextHolder(app: Application) {
    init {
        context = app.applicationContext
    }

    companion object {
        @Volatile
        @JvmStatic
        var context: Context? = null
            private set
    }
}
