package app.ui

/** The system settings pages the app sends the driver to (the setup checklist's lines). */
enum class SystemScreen {
    ACCESSIBILITY,
    APP_NOTIFICATIONS,
    NOTIFICATION_LISTENERS,
    BATTERY_OPTIMIZATION,
}
