package app.speed

/** How a speed warning reached the driver. */
enum class AlertMode { OVERLAY_AND_SOUND, HEADS_UP, SOUND_ONLY }
