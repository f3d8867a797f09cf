package app.decline

/** A successful result carrying the detected capabilities. */
internal data class OkResult(val caps: Capabilities) : OfferResult {
    /**
     * Prints only the capabilities, under the short name Ok.
     */
    override fun toString(): String = "Ok(caps=$caps)"
}
