package app.ui

import com.galletia.ridesentinel.R

/** The main screen's shared values and the screens the lambda classes call with a composer. */
object ComposeScreens {
    /** The setup prompt's lines, one per thing the app needs, in the order they are asked for. */
    @JvmField
    val promptLabelIds: List<Int> = listOf(
        R.string.permission_reader_pending_message,
        R.string.permission_notifications_pending_message,
        R.string.permission_notif_access_pending_message,
        R.string.permission_battery_pending_message,
    )
}
