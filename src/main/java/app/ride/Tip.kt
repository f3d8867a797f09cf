package app.ride

/** A strategy tip. */
data class Tip(
    @JvmField
    val id: String,
    val title: String,
    val details: String,
    val votes: Int,
    val updatedAt: Long
)
