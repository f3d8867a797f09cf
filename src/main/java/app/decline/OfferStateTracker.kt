package app.decline

import app.earnings.parse.DriverState
import app.ride.EventType

/**
 * Derives the car-data cues from trip transitions: a ride starting engages, going offline
 * disengages, the idle online panel ticks, and a completed trip makes a next ride possible.
 * Each cue is given once per change of engagement.
 */
class OfferStateTracker {
    private var engaged = false

    fun transitionOffers(state: DriverState, events: List<TimelineEvent>, completed: Boolean): List<ServiceCue> {
        val cues = ArrayList<ServiceCue>(2)
        val starts = events.any { it.kind == EventType.ACCEPTED || it.kind == EventType.TRIP_STARTED }
        val offline = events.any { it.kind == EventType.OFFLINE } || state == DriverState.OFFLINE
        when {
            offline -> if (engaged) {
                engaged = false
                cues += ServiceCue.DISENGAGED
            }
            starts -> if (!engaged) {
                engaged = true
                cues += ServiceCue.ENGAGED
            }
            completed -> cues += ServiceCue.POSSIBLE
            state == DriverState.IDLE_ONLINE -> cues += ServiceCue.PANEL_SEEN
        }
        return cues
    }
}
