package app.decline

/**
 * Lambda class selected by [kind]; [captured] is the value it closes over.
 * Kind 8 is the clock of one telemetry flush run: it answers the time the run started, so every
 * batch of the run carries the same stamp.
 */
class OfferMapper(val kind: Int, val captured: Long) : () -> Any {
    override fun invoke(): Any = captured
}
