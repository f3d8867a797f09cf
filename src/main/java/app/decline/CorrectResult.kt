package app.decline

/** A correction naming the right trip by its signature. */
data class CorrectResult(val signature: String) {
    /**
     * Prints only the signature, under the short name Correct.
     */
    override fun toString(): String = "Correct(sig=$signature)"
}
