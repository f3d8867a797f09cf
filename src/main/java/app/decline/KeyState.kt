package app.decline

/** Whether the app's virtual key is on the car; UNKNOWN when the broker did not say. */
enum class KeyState {
    UNKNOWN,
    PRESENT,
    MISSING,
}
