package app.ride

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import org.json.JSONObject

/*
 * The feedback API's types as ReportInputs (the feedback client: report checks, report body,
 * item lists, response mapping) and the board/ticket mappers name them.
 */

/** What [ReportInputs.collectErrors] finds wrong with a report's title or details. */
enum class ReportError { TITLE_SHORT, TITLE_LONG, DETAILS_LONG }

/** [ReportError], under the name the report form gives it. */
typealias DetailFlag = ReportError

/** The kind of a report: [key] is the server's name for it (the boards' `kind=` query). */
enum class FeedbackKind(val key: String) {
    BUG("bug"),
    FEATURE("feature");

    /** [key], as the report body's "kind". */
    val value: String get() = key
}

/** [FeedbackKind], under the names the report body and the form give it. */
typealias ReportPlace = FeedbackKind
typealias StatusType = FeedbackKind

/** A report's or board item's status as the server names it (trimmed, lower case). */
data class FeedbackStatus(val key: String) {
    companion object {
        @JvmStatic
        fun parseStatus(raw: String): FeedbackStatus = FeedbackStatus(raw.trim().lowercase())
    }
}

/** [FeedbackStatus], under the name board items give it. */
typealias BoardStatus = FeedbackStatus

/** One of the user's own reports (`GET /api/feedback/mine`). */
data class SupportTicket(
    val id: String,
    val kind: FeedbackKind,
    val title: String,
    val status: FeedbackStatus,
    val reply: String,
    val createdAt: Long,
)

/** Outcome of a feedback call, mapped from the response by [ReportInputs.map]. */
sealed class MirrorResult<out T> : ApiResult {
    data class Success<T>(val a: T) : MirrorResult<T>()
    data class Failure(val code: Int) : MirrorResult<Nothing>()
    /** A 400: the server names the [field] it refused and why. */
    data class InvalidField(val field: String, val reason: String) : MirrorResult<Nothing>()
    /** A 404, or an id that cannot be one: the feature or item is not there. */
    object FeatureDisabled : MirrorResult<Nothing>()
    object RateLimited : MirrorResult<Nothing>()
    /** The server could not be reached (no network, DNS or connection failure). */
    object Offline : MirrorResult<Nothing>()
}

/** The backend client and its response, under the names the feedback client gives them. */
typealias MirrorApi = ApiClient
typealias MirrorResponse = ApiResponse

/** [ApiResponse.isSuccessful], as the feedback client calls it. */
fun ApiResponse.isSuccess(): Boolean = isSuccessful()

/** The response body as a JSON object (null when absent or not an object). */
fun ApiResponse.body(): JSONObject? = json

/**
 * The IO-dispatcher body of [ReportInputs.withIoContext]: runs [block] with [api], or with the
 * main backend client when none is given, through the first commit's body [SafeInvokeCoroutine]
 * (an I/O failure gives [MirrorResult.Offline], any other failure [ApiFailure] -1).
 * [continuation] is the slot of the coroutine frame it was made from; a fresh block has none.
 */
class IoBlock(
    private val continuation: Continuation<Unit>?,
    private val block: (MirrorApi) -> Any?,
    private val api: MirrorApi?,
) : suspend (CoroutineScope) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? =
        (SafeInvokeCoroutine(continuation, block, api) as suspend (CoroutineScope) -> Any?)(scope)
}
