package app.ride

/** Appearance: follow the system, or force light or dark. */
enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK,
}
