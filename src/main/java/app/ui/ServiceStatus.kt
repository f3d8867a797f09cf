package app.ui

/**
 * State of the offer reading as the OCR settings card names it; the card maps the constants by
 * declaration order to its status texts (running, stopped, starting, needs permission, paused).
 */
enum class ServiceStatus {
    RUNNING,
    STOPPED,
    STARTING,
    NEEDS_PERMISSION,
    PAUSED,
}
