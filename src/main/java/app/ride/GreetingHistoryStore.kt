/*
 * Keeps the twenty most recent greeting attempts as a JSON array in the automations preferences,
 * newest first. recordGreeting puts a run at the front of the parsed history and rewrites it
 * through updatePrefs. updatePrefs commits synchronously and then bumps a companion counter, so
 * observers can react to any write.
 */
package app.ride

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject

class GreetingHistoryStore(context: Context) {
    val prefs = context.applicationContext.getSharedPreferences(
        "automations", Context.MODE_PRIVATE
    )

    internal fun readGreetingHistory(): List<GreetingRun> {
        val raw = prefs.getString("greeting_history", null)
        if (raw.isNullOrBlank()) return emptyList()
        // A missing, blank or unparseable history yields an empty list, as does any entry lacking
        // "at", since one bad entry fails the whole parse.
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { index ->
                val obj = array.getJSONObject(index)
                val at = obj.getLong("at")
                GreetingRun(at, obj.optString("outcome", ""))
            }
        }.getOrDefault(emptyList()).take(20)
    }

    /** Puts one greeting attempt (when it ended, its outcome) at the head of the history. */
    fun recordGreeting(atMs: Long, outcome: String) = synchronized(lock) {
        // The companion lock serializes this read-then-write across every store instance.
        val runs = listOf(GreetingRun(atMs, outcome)) + readGreetingHistory()
        val array = JSONArray(runs.take(20).map { JSONObject().put("at", it.atMs).put("outcome", it.outcome) })
        updatePrefs { putString("greeting_history", array.toString()) }
    }

    fun updatePrefs(block: SharedPreferences.Editor.() -> Unit) {
        prefs.edit(commit = true, action = block)
        stateWriteCount.value = stateWriteCount.value + 1
    }

    companion object {
        val lock = Any()
        val stateWriteCount = MutableStateFlow(0L)

        /** The write counter under the name WarmHistoryEffect bumps it by. */
        val version: MutableStateFlow<Long> get() = stateWriteCount
    }
}
