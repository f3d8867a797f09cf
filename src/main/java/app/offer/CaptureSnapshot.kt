package app.offer

/**
 * The texts of one driver-app window as read at [atMs], for manual capture: the window
 * ([windowId], null when unknown) and its package, how it was read ([source]: "fresh-window",
 * or the service's cached trees) and whether it held an offer card's layout.
 */
data class CaptureSnapshot(
    val atMs: Long,
    val windowId: Int?,
    val pkg: String?,
    val source: String,
    val texts: List<String>,
    val looksLikeOffer: Boolean,
)
