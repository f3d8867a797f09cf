package app.decline

/** The parent of [Refuse] (a refused ride's token); the tree names no other member. */
sealed class RideIdTime
