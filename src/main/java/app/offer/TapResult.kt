package app.offer

import app.decline.SkipReason

/**
 * What the automation did with one verdict. [accept] says which button the verdict called for
 * (true Accept, false Decline, null none); [skipped] says why no tap was made.
 */
data class TapResult(
    val accept: Boolean?,
    val tapped: Boolean,
    val confirmed: Boolean,
    val skipped: SkipReason?,
) {
    /** A tap was made but the card did not go away. */
    val failed: Boolean get() = tapped && !confirmed

    companion object {
        /** The verdict called for no tap. */
        val NONE = TapResult(null, false, false, null)

        fun skipped(accept: Boolean?, reason: SkipReason) = TapResult(accept, false, false, reason)
    }
}
