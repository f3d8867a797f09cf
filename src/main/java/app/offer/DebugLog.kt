package app.offer

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** In-app diagnostic log. Screen text is masked before it is captured. */
object DebugLog {

    /** Latest lines, newest last. */
    val logLines: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    /** Capture sessions loaded from the capture file, newest last. */
    val captureLines: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    val tapCount: MutableStateFlow<Int> = MutableStateFlow(0)
    val pendingCaptures: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())
    /** Rendered text of the most recent [writeSection] call. */
    val lastWarning: MutableStateFlow<String?> = MutableStateFlow(null)

    @Volatile
    var capturing: Boolean = false

    /** When true, logged lines are also appended to [ringBuffer]. */
    @Volatile
    var tracing: Boolean = false

    internal val lock = Any()
    /**
     * Used only while holding lock. SimpleDateFormat is not thread-safe, so capture writes use
     * their own instance under fileLock.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    /** Guards the capture file and [lastCaptureText]. */
    internal val fileLock = Any()

    /** [writeCapture] skips identical captures, which need this to tell them apart. */
    private var lastCaptureText: String? = null
    private val captureTimeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    /** Sequence-numbered trace lines, capped at 5000. */
    internal val ringBuffer = ArrayDeque<Pair<Long, String>>()
    private var sequence = 0L

    fun isActive(): Boolean = capturing || tracing

    /** Appends a timestamped line to [logLines] and, while tracing, to the trace buffer. */
    fun log(message: String) {
        synchronized(lock) {
            val now = timeFormat.format(Date())
            // Messages are cut to 2000 characters, and the visible log keeps only the newest 400
            // lines.
            val line = "$now  ${message.take(2000)}"
            logLines.value = (logLines.value + line).takeLast(400)
            if (tracing) {
                val rawLines = lineWrapper.filter(message, System.currentTimeMillis())
                if (rawLines.isEmpty()) sequence++ // nothing to store: still count it
                for (wrapped in rawLines) {
                    sequence++
                    val stamp = if (wrapped === message) line else "$now  $wrapped"
                    ringBuffer.addLast(sequence to stamp)
                    // The oldest trace entries fall off once 5000 are held.
                    while (ringBuffer.size > 5000) ringBuffer.removeFirst()
                }
            } else {
                // The counter advances for every logged message, whether or not tracing is on.
                sequence++
            }
        }
    }

    private val lineWrapper = LogNoiseFilter()

    private fun buildCapture(header: String, texts: List<String>): String = buildString {
        appendLine(header)
        // Each text is masked before the 1500-character cut, so an identifier straddling the cut
        // is still matched whole.
        texts.forEachIndexed { i, t -> appendLine("[$i] ${redact(t).take(1500)}") }
    }

    /**
     * Appends a capture session to a local file under the same masking used by live logs.
     * A capture whose body (everything after the timestamped header line) matches the
     * previous one is skipped unless [force] is set. The file is kept below 1.5 MB.
     */
    fun writeCapture(context: Context, header: String, texts: List<String>, priority: Boolean = false, force: Boolean = false) {
        synchronized(fileLock) {
            val tagged = if (priority) "PRIORITY ${header.take(500)}" else header.take(500)
            val fileText = buildCapture("----- ${captureTimeFormat.format(Date())}  $tagged (${texts.size} nodes) -----", texts)
            // Headers carry a timestamp, so duplicates are detected on the body alone. Two
            // identical node lists a second apart count as the same capture.
            val signature = fileText.substringAfter('\n')
            if (!force && signature == lastCaptureText?.substringAfter('\n')) return
            lastCaptureText = fileText
            // Write and read failures are logged, not thrown.
            runCatching {
                val file = File(context.filesDir, "offer_captures.txt")
                // trim a capture file that has outgrown the size cap before appending
                if (file.exists() && file.length() > 1_500_000) trimFile(file)
                file.appendText("$fileText\n")
                // Trimming after the append keeps the file to at most 60 sessions and under the
                // byte cap.
                trimFile(file)
                loadCaptures(file)
            }.onFailure { log("debug capture write failed: ${it.message}") }
        }
    }

    /**
     * Removes older capture sessions so retained local screen text stays below the size cap.
     */
    private fun trimFile(file: File) {
        if (!file.exists()) return
        // Sessions are split on their "----- " prefix. The split removes it and the joins below
        // restore it.
        val sessions = file.readText().split("----- ").filter { it.isNotEmpty() }
        var kept = sessions.takeLast(60)
        // When both caps already hold, the file is not rewritten.
        if (sessions.size <= 60 && kept.joinToString("") { "----- $it" }.toByteArray().size <= 1_500_000) return
        // At least one session always survives, even if it alone exceeds 1.5 MB.
        while (kept.joinToString("") { "----- $it" }.toByteArray().size > 1_500_000 && kept.size > 1) {
            kept = kept.drop(1)
        }
        file.writeText(kept.joinToString("") { "----- $it" })
    }

    /**
     * Loads the newest capture sessions from local storage into the observable viewer state.
     */
    internal fun loadCaptures(file: File) {
        val result = if (file.exists()) {
            // The same 60-session cap as trimFile applies.
            val sessions = file.readText().split("----- ").filter { it.isNotEmpty() }.map { "----- $it" }
            sessions.takeLast(60)
        } else {
            emptyList<String>()
        }
        captureLines.value = result
    }

    /**
     * Resets every in-process diagnostic collection and its status counters.
     */
    fun clearState() {
        synchronized(lock) {
            logLines.value = emptyList()
            tapCount.value = 0
            pendingCaptures.value = emptySet()
            lastWarning.value = null
        }
    }

    /**
     * Removes every stored capture file and clears the matching observable capture list.
     */
    fun deleteCaptureFile(ctx: Context) {
        synchronized(fileLock) {
            val file = File(ctx.filesDir, "offer_captures.txt")
            // A failed delete is ignored. The viewer list and the duplicate memory are reset
            // regardless.
            runCatching { file.delete() }
            captureLines.value = emptyList()
            lastCaptureText = null
        }
    }

    /**
     * Renders a section snapshot in-process and publishes it through [lastWarning].
     */
    fun writeSection(title: String, texts: List<String>) {
        synchronized(lock) {
            // This holds lock, not fileLock, because nothing here touches the file.
            val capture = buildCapture("===== ${title.take(300)} (${texts.size} text nodes) =====", texts)
            lastWarning.value = capture
        }
    }

    /** Masks for email, phone, postal code, street address, contact name. */
    private val emailPattern = Regex("""\b[A-Z0-9._%+-]{1,64}@[A-Z0-9.-]{1,255}\.[A-Z]{2,24}\b""", RegexOption.IGNORE_CASE)
    /**
     * Lookarounds stop a match inside a longer digit run. Both "514-555-0199" and "+1 (514) 555
     * 0199" become "[phone]".
     */
    private val phonePattern = Regex("""(?<!\d)(?:\+?1[ .-]?)?(?:\(?\d{3}\)?[ .-]?)\d{3}[ .-]?\d{4}(?!\d)""")
    /**
     * "H2X 1Y4" is reduced to "H2X" plus an ellipsis.
     */
    private val postalCodePattern = Regex("""\b([A-Z]\d[A-Z])[ -]?\d[A-Z]\d\b""", RegexOption.IGNORE_CASE)
    // Streets always carry a road-type keyword right after the name (street, rd,
    // chemin, ch, ...) — requiring one from a fixed list keeps prose from matching.
    // After that keyword everything up to a '|', ',' or ';' joins the masked range.
    private val addressPattern = Regex(
        """\b\d{1,6}\s{1,8}[A-ZÀ-ÿ0-9.'-]{1,40}(?:\s{1,8}[A-ZÀ-ÿ0-9.'-]{1,40}){0,5}\s{1,8}(?:street|st|rue|road|rd|avenue|ave|boulevard|blvd|chemin|ch|drive|dr|lane|ln|route|rang)\b[^|,;]{0,200}""",
        RegexOption.IGNORE_CASE,
    )
    /**
     * Up to 60 characters after the cue, stopping at '|', ',' or ';', are dropped. "picking up
     * Main Lobby, 2 riders" becomes "picking up [name], 2 riders".
     */
    private val pickupPattern = Regex(
        """\b(picking up|contact|ramassage de|pickup for|dropping off|drop off|déposer|déposez|dépose de|en route vers|heading to)\s{1,8}[^|,;]{2,60}""",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Masks personal identifiers before any on-screen text reaches a log or the capture file.
     * Role cues like "picking up" keep the cue and drop the text that follows it.
     */
    private fun redact(value: String): String {
        val cleaned = value.replace('\u0000', ' ')
        // Emails are masked first. Otherwise the digits before an '@' could be taken as a phone
        // number.
        return cleaned
            .replace(emailPattern, "[email]")
            .replace(phonePattern, "[phone]")
            // canadian postal codes keep only their FSA
            .replace(postalCodePattern) { "${it.groupValues[1]}\u2026" }
            .replace(addressPattern, "[address]")
            // contact name dropped
            .replace(pickupPattern) { "${it.groupValues[1]} [name]" }
    }
}
