package app.offer

/** Finished state carrying the final [look]. */
data class Done(val look: ScreenSnapshot) : MapState()
