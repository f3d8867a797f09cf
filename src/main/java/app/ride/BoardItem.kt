/*
 * Holds one board entry with its status, votes, reply and update time.
 */
package app.ride

internal data class BoardItem(
    @JvmField
    val id: String,
    val title: String,
    val summary: String,
    val status: BoardStatus,
    val votes: Int,
    val reply: String,
    val updatedAt: Long,
)
