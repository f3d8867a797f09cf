package app.ui

import app.ride.ModeSetting

/**
 * Turns a raw UI value into an update object chosen by mode and passes it to callback.
 */
class ValueForwarder(
    val mode: Int,
    val callback: (Any?) -> Any?
) : (Any?) -> Any? {
    @Override
    override fun invoke(arg: Any?): Any? {
        // A mismatched argument throws ClassCastException, for example an Int passed in mode 0.
        when (this.mode) {
            0 -> {
                val value = arg as Double
                callback.invoke(SettingsUpdater(2, value))
            }
            1 -> {
                val value = arg as Boolean
                callback.invoke(FlagUpdater(26, value))
            }
            2 -> {
                val transform = arg as (Any?) -> Any?
                callback.invoke(transform)
            }
            3 -> {
                val value = arg as Boolean
                callback.invoke(FlagUpdater(28, value))
            }
            4 -> {
                val value = arg as Double
                callback.invoke(SettingsUpdater(4, value))
            }
            5 -> {
                val value = arg as Int
                // An index outside options throws instead of picking a default.
                val option = ModeSetting.options[value]
                callback.invoke(option)
            }
            6 -> {
                val value = arg as Boolean
                callback.invoke(StateUpdater(3, value))
            }
            7 -> {
                val value = arg as Boolean
                callback.invoke(StateUpdater(5, value))
            }
            else -> {
                // Every mode not listed, including negative ones, ends up here.
                val value = arg as Boolean
                callback.invoke(StateUpdater(4, value))
            }
        }
        // The callback's result is discarded.
        return Unit
    }
}
