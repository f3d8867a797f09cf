/*
 * Acts as one of three functions over a shared list, chosen by mode. Mode 0 checks a match's range
 * with overlapsAny, and mode 1 writes the ScheduleCodec encoding of the changes into order. Any
 * other mode applies the changes to the settings.
 */
package app.earnings.parse

import app.decline.ScheduleCodec
import app.decline.SettingChange
import app.ride.AppSettings

class PipelineStep(
    private val mode: Int,
    private val transforms: ArrayList<*>,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(v: Any?): Any? {
        return when (mode) {
            0 -> overlapsAny(transforms, (v as MatchResult).range)
            1 -> (v as AppSettings).copy(order = ScheduleCodec.format(transforms as ArrayList<SettingChange>))
            else -> {
                // Applies each change in order, starting from the base settings
                var settings = v as AppSettings
                // Each change receives the previous change's output, so when two changes set the
                // same field, the later one wins.
                for (change in transforms as ArrayList<SettingChange>) {
                    settings = change.transform(settings)
                }
                settings
            }
        }
    }
}
