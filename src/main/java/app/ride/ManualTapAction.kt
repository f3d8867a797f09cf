package app.ride

/** What the Manual-mode "Send" taps once the verdict is shown. */
enum class ManualTapAction {
    VERDICT_ONLY,
    DECLINE,
    ACCEPT,
}
