package app.decline

/**
 * An accepted offer waiting for its trip: its id, when it was accepted, when its post-drop-off
 * window opens (null while a trip is still open) and when it stops being matchable.
 */
class OfferPoint(
    val id: Long,
    val acceptedMs: Long,
    var postDropAtMs: Long?,
    val endsAtMs: Long,
)
