package app.ride

data class OperationResult(val ok: Boolean, val message: String) {
    /**
     * Prints as Result(...) instead of the default OperationResult(...).
     */
    override fun toString() = "Result(ok=$ok, message=$message)"

    /** The result with the message first, the order BackupUploader builds it in. */
    constructor(message: String, ok: Boolean) : this(ok, message)
}
