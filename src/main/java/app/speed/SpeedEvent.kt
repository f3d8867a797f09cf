package app.speed

/** What one tracker update reports besides the display: a [Warn] or an [EpisodeClosed]. */
sealed interface SpeedEvent
