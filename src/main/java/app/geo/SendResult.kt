package app.geo

/** How one run of [QueueSender.sendWithRetry] ended. */
enum class SendResult {
    /** The queue is empty (everything sent or dropped, or consent withdrawn and the queue wiped). */
    DONE,

    /** Rows remain after the run's ten batches. */
    MORE,

    /** The market list or a send failed; the rows stay queued for a later run. */
    RETRY,

    /** The server asked to slow down (429); the rows stay queued. */
    LIMITED,

    /** The work was stopped. */
    STOPPED,
}
