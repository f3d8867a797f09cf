package app.prefs

import android.content.Context

/** The app's preference files are opened through [context], the application context. */
class AppPrefs(context: Context) {
    @JvmField val context: Context = context.applicationContext ?: context
}
