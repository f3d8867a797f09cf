package app.ui

import app.decline.Schedule
import app.decline.ScheduleCodec
import app.decline.ScheduleMode
import app.earnings.parse.PipelineStep

/** The setup screens' shared values and formats (written here for SettingsText's use). */
object SetupConstants {
    /** The schedule modes in the order of the row's segmented switch. */
    val stepTypes: List<ScheduleMode> = ScheduleMode.entries

    /** [celsius] as the warm-up card shows it, in Fahrenheit when [isUs]. */
    @JvmStatic
    fun formatTemperature(celsius: Double, isUs: Boolean): String = ScheduleUi.formatTemperature(celsius, isUs)
}

/** The schedule rows as the step that stores them (PipelineStep mode 1: `ScheduleCodec.format`). */
fun ScheduleCodec.pipeline(rows: List<Schedule>): PipelineStep = PipelineStep(1, ArrayList(rows))
