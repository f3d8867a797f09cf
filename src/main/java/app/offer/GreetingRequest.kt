package app.offer

/**
 * One greeting attempt: its index, the text an earlier attempt saw in the chat (null on the
 * first), and the check that the greeting is still wanted (service up, deadline not passed).
 */
data class GreetingRequest(
    val attempt: Int,
    val previousText: String?,
    val stillWanted: (() -> Boolean)?,
)
