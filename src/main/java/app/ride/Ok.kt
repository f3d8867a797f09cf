package app.ride

/** Successful fetch: the ways, when they were fetched and whether they are stale. */
internal data class Ok(
    val ways: ArrayList<Any?>,
    val fetchedAtMs: Long,
    val stale: Boolean,
) : Outcome
