package app.settings

import app.ride.DataStoreProvider
import app.ride.SettingsStore
import com.galletia.ridesentinel.RideSentinelApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Reads one entry of the settings DataStore by its key name (ActionLambda3 row 11). */
object SettingsReader {
    /**
     * The entry stored under [key], or one holding [fallback]'s value when the key is not stored;
     * null when neither gives a value.
     */
    fun read(app: RideSentinelApp, key: String, fallback: () -> Any?): Setting? {
        val prefs = runBlocking { DataStoreProvider.of(app).data.first() }
        val value = prefs.asMap().entries.firstOrNull { it.key.name == key }?.value ?: fallback() ?: return null
        return Setting(key, value)
    }

    /** One entry as read: [resolve] gives its value, text decrypted where it is stored encrypted (the Gemini key). */
    class Setting(val key: String, private val value: Any) {
        fun resolve(): Any = if (value is String) SettingsStore.decrypt(value) else value
    }
}
