package prefs

import android.content.SharedPreferences

/** String preferences written together: [putStrings] stores each value, removing a null one, in one edit. */
class PreferenceStore(val preferences: SharedPreferences) {
    fun putStrings(values: Map<String, String?>) {
        val edit = preferences.edit()
        for ((key, value) in values) if (value == null) edit.remove(key) else edit.putString(key, value)
        edit.commit()
    }
}
