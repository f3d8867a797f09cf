package app.ui

/** The setup screens' shared values and formats (written here for SettingsText's use). */
object SetupConstants {
    /** [celsius] as the warm-up card shows it, in Fahrenheit when [isUs]. */
    @JvmStatic
    fun formatTemperature(celsius: Double, isUs: Boolean): String = ScheduleUi.formatTemperature(celsius, isUs)
}
