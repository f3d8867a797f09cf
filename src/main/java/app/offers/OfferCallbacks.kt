package app.offers

/** Takes the answer of a request an offer screen started; [kind] says which of its calls answered. */
fun interface OfferController {
    fun onResult(kind: Int, result: Any?)
}

/** The same for the offer list's handler. */
fun interface OfferHandler {
    fun onResult(kind: Int, result: Any?)
}
