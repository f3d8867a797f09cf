package app.callbacks

import app.ride.Thresholds

/** A settings switch's callback: [kind] 19 hands [onEdit] the filter-suggestions edit. */
class ToggleCallback(private val kind: Int, private val onEdit: (Any?) -> Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val on = value as Boolean
        when (kind) {
            19 -> onEdit({ s: Thresholds -> s.copy(suggestionsEnabled = on) })
            else -> throw IllegalArgumentException("ToggleCallback kind $kind")
        }
    }
}
