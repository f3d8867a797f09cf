/*
 * Writes the parts of a readiness log patch that are set into two SharedPreferences files in
 * private mode. The changes and open entries go to one file, and the windows go to another. Fields
 * left null are not touched.
 */
package app.ride

import android.content.Context

class PersistStateJob(private val state: ReadinessLog.Patch, private val context: Context) {
    suspend fun run() {
        val changesData = state.changes
        val clearOpen = state.clearOpen
        val openData = state.open
        val windowsData = state.windows
        try {
            // The log file is opened only when there is something to write or remove in it.
            if (changesData != null || openData != null || clearOpen) {
                val preference = context.applicationContext.getSharedPreferences("rs_readiness_log", 0)
                val editor = preference.edit()
                if (changesData != null) editor.putString("changes", changesData)
                if (openData != null) editor.putString("open", openData)
                if (clearOpen) editor.remove("open")
                editor.apply()
            }
            if (windowsData != null) {
                context.applicationContext.getSharedPreferences("rs_readiness_windows", 0).edit().putString("windows", windowsData).apply()
            }
        } catch (ignored: Throwable) {
        }
    }
}
