package app.ride

/** Style of the shift mini window: Android picture-in-picture, or a window pinned at the top. */
enum class MiniWindowMode {
    ANDROID_PIP,
    PINNED_TOP,
}
