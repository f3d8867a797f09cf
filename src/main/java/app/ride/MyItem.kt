/*
 * Immutable record of one ticket, including its reply and creation time.
 */
package app.ride

data class MyItem(
    val id: String,
    val kind: TicketKind,
    val title: String,
    val status: TicketStatus,
    val reply: String,
    val createdAt: Long,
)
