package app.filter

import app.speed.Accepted
import app.speed.LocationFix

/**
 * The speed filter's history: fixes of the last 10 s (distance anchors), the last accepted
 * sample, and the first and last samples of a run that disagrees with it.
 */
class SpeedFilterState {
    val fixes = ArrayDeque<LocationFix>()
    var accepted: Accepted? = null
    var candidateStart: Accepted? = null
    var candidateLast: Accepted? = null
}
