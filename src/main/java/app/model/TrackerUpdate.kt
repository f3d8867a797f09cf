package app.model

import app.speed.DisplaySpeed
import app.speed.SpeedEvent

/** One tick of SpeedLimitTracker: the speed to show (null without a fresh speed) and its events. */
data class TrackerUpdate(val display: DisplaySpeed?, val events: List<SpeedEvent>)
