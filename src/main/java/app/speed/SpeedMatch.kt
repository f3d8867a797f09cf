package app.speed

/**
 * What the road under a fix says about the limit: a verified [Limit], a road whose way carries no
 * limit tag ([UnknownRoadClass]), or [NoMatch].
 */
sealed interface SpeedMatch

/** No way within reach, an ambiguous match, a too coarse fix, or no fresh speed. */
data object NoMatch : SpeedMatch
