package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextStyle
import app.data.parse.FieldMapper
import app.decline.FeedbackIds
import app.ride.BoardItem
import app.ride.FeedbackKind
import app.ride.MirrorResult
import app.ride.ReportInputs
import app.ride.SupportTicket
import app.telemetry.TelemetryEvent
import com.galletia.ridesentinel.R
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Why the last report was not taken (the form's message). */
enum class ErrorKind { DIAGNOSTICS, RATE, OFFLINE, INVALID, GENERIC }

/** Hands the report form the diagnostic log to attach (and preview), collected when asked. */
fun interface ContentGateway {
    suspend fun collect(): TelemetryEvent
}

/** The report form's model, under the name [StatusCard] gives it. */
typealias SessionUiModel = SessionViewModel

/** The same model under the names the form's text setter ([TextSetter]) and ActionRunnable's kinds 16 and 17 give it. */
typealias FormState = SessionViewModel
typealias FeedbackFormState = SessionViewModel

/**
 * The Feedback page's state: the problem report / idea form ([StatusCard]), its submit
 * ([RefreshSessionTask]: the diagnostic log first, then the report that names it), the user's
 * own reports and the feature board with its votes.
 */
class SessionViewModel {
    constructor()

    /**
     * A form that starts from the given values: DispatchThunk kind 2 opens a fresh one (empty
     * texts, switches off, a new reference), FeatureMatcher kind 11 brings back a saved one.
     */
    constructor(
        settings: FeedbackKind, title: String, body: String, includeLogs: Boolean,
        attachmentSource: String?, includeScreenshot: Boolean, reference: String, lastKey: String?,
    ) {
        this.settings = settings
        this.title.value = title
        this.body.value = body
        this.includeLogs.value = includeLogs
        this.attachmentSource.value = attachmentSource
        this.includeScreenshot.value = includeScreenshot
        this.reference.value = reference
        this.lastKey.value = lastKey
    }

    /** The kind of report the form writes. */
    var settings: FeedbackKind by mutableStateOf(FeedbackKind.BUG)

    val title: MutableState<String> = mutableStateOf("")
    val body: MutableState<String> = mutableStateOf("")
    /** Joins the report to its diagnostic log (the log's tag, the report's diagnosticsRef). */
    val reference: MutableState<String> = mutableStateOf(FeedbackIds.generateId())
    /** The reference whose log the server already took. */
    val lastKey: MutableState<String?> = mutableStateOf(null)
    val busy: MutableState<Boolean> = mutableStateOf(false)
    /** Set by the first send: from then on the title's errors show. */
    val submitting: MutableState<Boolean> = mutableStateOf(false)
    /** The form is shown; a sent report hides it. */
    val visible: MutableState<Boolean> = mutableStateOf(true)
    /** The id the server gave the last sent report. */
    val hint: MutableState<String?> = mutableStateOf(null)
    /** The last sent report carried a diagnostic log. */
    val enabled: MutableState<Boolean> = mutableStateOf(false)
    val includeLogs: MutableState<Boolean> = mutableStateOf(false)
    /** The collected diagnostic log, null until collected. */
    val pending: MutableState<TelemetryEvent?> = mutableStateOf(null)
    /** "Preview logs" is open. */
    val preview: MutableState<Boolean> = mutableStateOf(false)
    /** The log the preview shows, null until collected. */
    val previewed: MutableState<TelemetryEvent?> = mutableStateOf(null)
    /** Why the last send failed; null when it did not. */
    val result: MutableState<ErrorKind?> = mutableStateOf(null)

    internal val board: MutableState<List<BoardItem>> = mutableStateOf(emptyList())
    val mine: MutableState<List<SupportTicket>> = mutableStateOf(emptyList())

    val sending: MutableState<Boolean> get() = busy
    val logs: MutableState<TelemetryEvent?> get() = pending

    fun title(): String = title.value
    fun body(): String = body.value
    fun onTitleChange(value: String) { title.value = value }
    fun onBodyChange(value: String) { body.value = value }
    fun setError(kind: ErrorKind?) { result.value = kind }

    /** The form's state under the names of its lowered lambdas ([ResetCallback], ActionRunnable 16/17). */
    @JvmField val formVisible: MutableState<Boolean> = visible
    val submitAttempted: MutableState<Boolean> get() = submitting
    val kind: FeedbackKind get() = settings
    fun subject(): String = title.value

    /** A board item opened in its dialog ([ResetCallback] kind 1 closes it). */
    @JvmField val pendingItem: MutableState<Any?> = mutableStateOf(null)
    @JvmField val itemDialogVisible: MutableState<Boolean> = mutableStateOf(false)

    /** A screenshot to go with a bug report: asked for, where it comes from, and once loaded. */
    val includeScreenshot: MutableState<Boolean> = mutableStateOf(false)
    val attachmentRequested: MutableState<Boolean> = mutableStateOf(false)
    val attachmentSource: MutableState<String?> = mutableStateOf(null)
    val attachment: MutableState<app.media.Attachment?> = mutableStateOf(null)

    fun onIncludeLogsChange(value: Boolean, gateway: ContentGateway, scope: CoroutineScope) {
        includeLogs.value = value
        if (!value) pending.value = null
        else if (pending.value == null) scope.launch { pending.value = gateway.collect() }
    }

    fun previewLogs(gateway: ContentGateway, scope: CoroutineScope) {
        preview.value = true
        scope.launch {
            previewed.value = pending.value ?: gateway.collect().also { if (includeLogs.value) pending.value = it }
        }
    }

    /**
     * Sends the report when its title and details pass [ReportInputs.collectErrors]; otherwise
     * only turns the form's validation on. A bug report with logs sends the log first, tagged
     * with the report's reference and [deviceInfo].
     */
    fun submit(deviceInfo: String, scope: CoroutineScope) {
        submitting.value = true
        result.value = null
        if (ReportInputs.collectErrors(title.value, body.value).isNotEmpty()) return
        busy.value = true
        scope.launch { send(deviceInfo) }
    }

    /** Sends the checked report (and its log, see [submit]); the boards reload once it is taken. */
    suspend fun send(deviceInfo: String) {
        val log = pending.value?.takeIf { settings == FeedbackKind.BUG && includeLogs.value }
        val session = log?.copy(tags = log.tags + mapOf("diagnosticsRef" to reference.value, "device" to deviceInfo))
        RefreshSessionTask(this, session != null, session, Locale.getDefault().toLanguageTag()).run()
        if (hint.value != null) loadBoards()
    }

    /** Reloads the user's own reports and the feature board; a list that fails to load stays. */
    suspend fun loadBoards() {
        @Suppress("UNCHECKED_CAST")
        load(FieldMapper(15))?.let { mine.value = it as List<SupportTicket> }
        @Suppress("UNCHECKED_CAST")
        load(FieldMapper(16))?.let { board.value = it as List<BoardItem> }
    }

    /** One vote for a board item; the item then shows the server's count. */
    fun vote(id: String, scope: CoroutineScope) {
        scope.launch {
            val answer = try { ReportInputs.fetchById(id) } catch (e: IOException) { MirrorResult.Offline }
            val votes = (answer as? MirrorResult.Success<*>)?.a as? Int ?: return@launch
            board.value = board.value.map { if (it.id == id) it.copy(votes = votes) else it }
        }
    }

    private suspend fun load(call: FieldMapper): List<Any>? {
        val answer = try { ReportInputs.withIoContext(call) } catch (e: IOException) { MirrorResult.Offline }
        @Suppress("UNCHECKED_CAST")
        return (answer as? MirrorResult.Success<*>)?.a as? List<Any>
    }
}

/** The form fields' text style: the theme's input style. */
fun inputTextStyle(base: TextStyle): TextStyle = base

/** The version line's label. */
fun versionLabel(version: String): String = version

/** The message for a failed send. */
fun resultMessageRes(kind: ErrorKind): Int = when (kind) {
    ErrorKind.DIAGNOSTICS -> R.string.feedback_error_diagnostics
    ErrorKind.RATE -> R.string.feedback_error_rate
    ErrorKind.OFFLINE -> R.string.feedback_error_offline
    ErrorKind.INVALID -> R.string.feedback_error_invalid
    ErrorKind.GENERIC -> R.string.feedback_error_generic
}
