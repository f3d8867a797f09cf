package app.decline

import java.util.UUID

/** Ids the feedback form makes on the device (the reference that joins a report to its log). */
object FeedbackIds {
    /** A fresh random id: 32 hex digits, which the feedback API's id pattern accepts. */
    @JvmStatic
    fun generateId(): String = UUID.randomUUID().toString().replace("-", "")
}
