package app.ride

/** A strategy tip. */
data class Tip(
    val id: String,
    val title: String,
    val details: String,
    val votes: Int,
    val updatedAt: Long
)
