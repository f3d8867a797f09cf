package app.decline

/** Who armed the auto taps; [label] is the name the arm log line uses. */
enum class ArmSource(val label: String) {
    HOME("home"),
    NOTIFICATION("notification"),
    REARM("rearm"),
    SHIFT("shift"),
}
