/*
 * Turns an incoming setting value into an edit object chosen by index and builds a SettingsUpdater
 * around it with the shared store, callback and title state. Index 0 passes a function through
 * unchanged. Most indices wrap a Double in a NumberEdit with a fixed code, some wrap a Boolean in
 * a FlagEdit, indices 16 and 19 use NumberFieldEdit, and any other index wraps a map in a
 * RequestFactory. The value's runtime type must match its branch, or the cast throws
 * ClassCastException.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.edits.NumberEdit
import app.ride.Thresholds

class SettingsUpdater2(
    private val fieldStore: Thresholds,
    private val callback: (Any?) -> Unit,
    private val title: MutableState<String>,
    private val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                // Any one-argument function passes this cast; a Double or map sent to index 0
                // fails it.
                val transform = value as Function1<*, *>
                SettingsUpdater(fieldStore, callback, title, transform)
            }
            // The value must be a boxed Double: index 1 with 2.5 gives NumberEdit(18, 2.5), while
            // an Int such as 3 fails the cast, so callers pass 3.0.
            1 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(18, value as Double))
            2 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(19, value as Double))
            3 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(20, value as Double))
            4 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(16, value as Double))
            5 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(17, value as Double))
            6 -> SettingsUpdater(fieldStore, callback, title, FlagEdit(21, value as Boolean))
            7 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(15, value as Double))
            // Codes are not unique across edit types: index 3 builds NumberEdit(20, …) and this
            // index builds FlagEdit(20, …), so the edit class and the code together identify the
            // setting.
            8 -> SettingsUpdater(fieldStore, callback, title, FlagEdit(20, value as Boolean))
            9 -> SettingsUpdater(fieldStore, callback, title, FlagEdit(22, value as Boolean))
            10 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(21, value as Double))
            11 -> SettingsUpdater(fieldStore, callback, title, FlagEdit(24, value as Boolean))
            12 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(23, value as Double))
            13 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(22, value as Double))
            14 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(24, value as Double))
            15 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(27, value as Double))
            16 -> SettingsUpdater(fieldStore, callback, title, NumberFieldEdit(0, value as Double))
            17 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(28, value as Double))
            18 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(29, value as Double))
            19 -> SettingsUpdater(fieldStore, callback, title, NumberFieldEdit(1, value as Double))
            20 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(26, value as Double))
            21 -> SettingsUpdater(fieldStore, callback, title, NumberEdit(25, value as Double))
            else -> {
                // Covers every index not listed above, negative ones included, and requires a map.
                val snapshot = value as Map<*, *>
                SettingsUpdater(fieldStore, callback, title, RequestFactory(snapshot, 0))
            }
        }
        
    }
}
