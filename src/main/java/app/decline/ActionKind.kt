package app.decline

/** Why an arm window ended; [code] is the stored and logged name. */
enum class ActionKind(val code: String) {
    USER("user"),
    EXPIRED("expired"),
    LICENCE("licence"),
    SAFE_MODE("safe_mode"),
    REBOOT("reboot"),
    STALE("stale"),
    UNVERIFIED_TAP("unverified_tap"),
    SERVICE_STOPPED("service_stopped"),
}
