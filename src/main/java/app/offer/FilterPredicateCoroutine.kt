package app.offer

import app.telemetry.ReportingMode
import kotlin.coroutines.Continuation

/**
 * Joins the combined values into the verbose-log flag, in the order the flows were given:
 * the reporting mode, the feature diagnostics consent and whether a remote diagnostics
 * session is on. Verbose logging needs automatic reporting and either of the other two.
 */
class FilterPredicateCoroutine(
    private val arity: Int,
    private val completion: Continuation<Any?>?,
    private val kind: Int
) : suspend (Array<Any?>) -> Boolean {
    override suspend fun invoke(values: Array<Any?>): Boolean {
        val mode = values[0] as ReportingMode
        val consent = values[1] as Boolean
        val sessionOn = values[2] as Boolean
        return mode == ReportingMode.AUTOMATIC && (consent || sessionOn)
    }
}
