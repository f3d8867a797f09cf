package app.ride

internal data class OperationResult(val ok: Boolean, val message: String) {
    /**
     * Prints as Result(...) instead of the default OperationResult(...).
     */
    override fun toString() = "Result(ok=$ok, message=$message)"
}
