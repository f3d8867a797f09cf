package app.decline

/**
 * Readiness of one setup item on the health/permission cards, from done to blocking:
 * READY, OPTIONAL (a warning on an optional check), NEEDS_ATTENTION, BLOCKED.
 */
enum class PermissionState {
    READY,
    OPTIONAL,
    NEEDS_ATTENTION,
    BLOCKED,
}

/** CheckStatusMapper's name for the same states. */
typealias OpenShift = PermissionState
