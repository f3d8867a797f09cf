package app.ride

/** Appearance: follow the system, or force light or dark. */
enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK;

    companion object {
        /** The appearance choices in picker order (ValueForwarder mode 5 picks one by index). */
        @JvmField val options: List<ThemeMode> = entries
    }
}

/** The appearance setting under the name the first commit's settings groups give it. */
typealias ModeSetting = ThemeMode
