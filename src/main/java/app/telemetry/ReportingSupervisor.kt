package app.telemetry

import app.offer.DiagnosticLog
import android.app.Activity
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.offer.NamedThreadFactory
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.telemetry.DiagnosticsUploadWorker
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Remote diagnostics. The backend can switch a diagnostics session on for this install
 * (`GET {base}/api/diagnostics/state`, checked at most every [STATE_CHECK_INTERVAL_MS] while
 * the user allows automatic reporting). While a session runs, [Tracer] spans and marks are kept
 * in [diagnostics], saved to [diagnosticsFile] and uploaded (`POST {base}/api/diagnostics`)
 * every [UPLOAD_INTERVAL_MS], in process or by [DiagnosticsUploadWorker]. When the session ends, the saved file
 * and the pending upload work go.
 */
object ReportingSupervisor {
    private const val PREFS = "ridesentinel_diagnostics"
    const val UPLOAD_WORK = "ridesentinel-diagnostics-upload"
    const val STATE_CHECK_INTERVAL_MS = 6L * 60L * 60L * 1000L
    const val UPLOAD_INTERVAL_MS = 15L * 60L * 1000L
    private const val SAVE_DELAY_MS = 5_000L

    /** The active session: [enabled], when the next upload is due and what the server asked for. */
    class Settings(
        @JvmField val enabled: Boolean,
        @JvmField val dueAt: Long,
        @JvmField val scope: String,
    ) {
        companion object {
            @JvmField val OFF = Settings(false, Long.MAX_VALUE, "")
        }
    }

    @JvmField val instance: ReportingSupervisor = this

    @JvmField @Volatile var app: RideSentinelApp? = null

    @JvmField val diagnostics = DiagnosticsBuffer()

    @JvmField @Volatile var settings: Settings = Settings.OFF

    /** The same settings under the name the snapshot writer reads. */
    val config: Settings get() = settings

    @JvmField val uploadScheduled = AtomicBoolean(false)

    /** Set while a snapshot save is pending. */
    @JvmField val dirty = AtomicBoolean(false)

    /** The thread of [executor], recorded by its thread factory. */
    @JvmField @Volatile var diagnosticsThread: Thread? = null

    private val executor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor(NamedThreadFactory(2))

    private val state = MutableStateFlow(DiagnosticsState.DISABLED)
    val reportingState: StateFlow<DiagnosticsState> = state.asStateFlow()

    private val statusFlow = MutableStateFlow(ReportingStatus(running = false, untilMs = 0L))
    val status: StateFlow<ReportingStatus> = statusFlow.asStateFlow()

    private val httpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .followRedirects(false)
            .build()
    }

    /** Starts the supervisor on its own thread. */
    fun start(app: RideSentinelApp) {
        executor.execute { runCatching { initialize(this, app) } }
    }

    /**
     * Restores the stored session state and, while a session runs, the saved buffer. Runs on the
     * diagnostics thread, or on the caller's when the upload worker starts in a fresh process.
     */
    @JvmStatic
    fun initialize(supervisor: ReportingSupervisor, context: Context) {
        val application = context.applicationContext as RideSentinelApp
        supervisor.app = application
        val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val stored = DiagnosticsState(
            on = prefs.getBoolean("on", false),
            untilMs = prefs.getLong("until_ms", 0L),
            checkedAtMs = prefs.getLong("checked_at_ms", 0L),
        )
        val dueAt = prefs.getLong("due_at", 0L).takeIf { it > 0L } ?: (System.currentTimeMillis() + UPLOAD_INTERVAL_MS)
        applyState(application, stored, prefs.getString("scope", "") ?: "", dueAt)
        if (settings.enabled) UploadTask(application, 0).run()
    }

    @JvmStatic
    fun diagnosticsFile(context: Context): File = File(context.filesDir, "diagnostics/diagnostics.json")

    fun snapshotFile(context: Context): File = diagnosticsFile(context)

    /** One capture line: time, where it came from, what happened and its sanitized values. */
    @JvmStatic
    fun formatCapture(ts: Long, label: String, origin: String, details: String, frames: List<*>, size: Int): String {
        val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).apply { timeZone = TimeZone.getDefault() }.format(Date(ts))
        val values = frames.take(12).joinToString(", ")
        val more = if (size > 12) " (+${size - 12})" else ""
        return "$time $label/$origin ${Sanitizer.sanitize(details)}" +
            (if (values.isEmpty()) "" else " [$values]$more")
    }

    /** A marker of a running span with its values; kept only while a session runs. */
    fun appendLines(category: String, name: String, label: String, extras: List<Any?>) {
        if (!settings.enabled) return
        val frames = extras.map { FailsafeUtils.sanitize(it).toString() }
        runCatching {
            executor.execute(CaptureTask(this, System.currentTimeMillis(), category, name, label, frames, extras))
        }
    }

    /** The outcome of one span; recorded only while a session runs. */
    fun reportSpan(category: String, name: String, result: String, event: Boolean?, elapsedMs: Long, stats: Map<String, Any?>?) {
        if (!settings.enabled) return
        runCatching {
            executor.execute(RecordTraceTask(this, System.currentTimeMillis(), category, name, result, event, elapsedMs, stats))
        }
    }

    /** A plain log line handed to the diagnostics session. */
    fun enqueue(payload: String) = appendLines("log", "line", payload, emptyList())

    /** Saves the buffer a few seconds after the first change, then plans the upload. */
    fun scheduleSave() {
        if (!dirty.compareAndSet(false, true)) return
        executor.schedule({
            val application = app
            dirty.set(false)
            if (application != null && settings.enabled) {
                saveSnapshot(application)
                scheduleUpload(application)
            }
        }, SAVE_DELAY_MS, TimeUnit.MILLISECONDS)
    }

    /** Atomic snapshot write: temp file, then rename; a failed rename keeps the previous file. */
    private fun saveSnapshot(context: Context) {
        runCatching {
            val file = snapshotFile(context)
            file.parentFile?.mkdirs()
            val tmp = File(file.parentFile, "${file.name}.tmp")
            tmp.writeText(diagnostics.toJson().toString())
            if (!tmp.renameTo(file)) tmp.delete()
        }
    }

    /**
     * Plans the next upload: in process when it comes due, and as unique work for WorkManager in
     * case the process is gone by then.
     */
    private fun scheduleUpload(application: RideSentinelApp) {
        val delay = (settings.dueAt - System.currentTimeMillis()).coerceAtLeast(0L)
        if (uploadScheduled.compareAndSet(false, true)) {
            executor.schedule(DeferredTask(1), delay, TimeUnit.MILLISECONDS)
        }
        runCatching {
            val work = OneTimeWorkRequestBuilder<DiagnosticsUploadWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5, TimeUnit.MINUTES)
                .build()
            WorkManager.getInstance(application).enqueueUniqueWork(UPLOAD_WORK, ExistingWorkPolicy.KEEP, work)
        }
    }

    /**
     * Sends what the buffer holds after [request]'s sequence number; sent entries leave the
     * buffer and the next upload is due [UPLOAD_INTERVAL_MS] later. Nothing is sent without the
     * user's consent to automatic reporting. True when the server took the upload.
     */
    fun runUpload(app: RideSentinelApp, request: UploadRequest, now: Long): Boolean {
        if (TelemetryManager.modeStateFlow.value != ReportingMode.AUTOMATIC) return false
        val snapshot = diagnostics.toJson()
        val traces = snapshot.getJSONArray("traces")
        val captures = snapshot.getJSONArray("captures")
        val sentTraces = (0 until traces.length()).map { traces.getJSONObject(it) }.filter { it.getLong("seq") > request.afterSeq }
        val sentCaptures = (0 until captures.length()).map { captures.getJSONObject(it) }.filter { it.getLong("seq") > request.afterSeq }
        // Nothing new since the last upload: nothing to send.
        if (sentTraces.isEmpty() && sentCaptures.isEmpty()) return true
        val body = JSONObject().apply {
            put("installId", TelemetryManager.getOrCreateInstallId(app))
            put("scope", request.scope)
            put("manual", request.manual)
            put("sentAt", now)
            put("traces", org.json.JSONArray(sentTraces))
            put("captures", org.json.JSONArray(sentCaptures))
        }.toString()
        val bearer = TelemetryManager.fetchBearerToken()
        val code = send("/api/diagnostics", body, bearer) ?: return false
        if (code == 401 || code == 403) TelemetryManager.clearCredentialIfMatches(bearer)
        if (code !in 200..299) return false
        val maxSeq = (sentTraces + sentCaptures).maxOfOrNull { it.getLong("seq") } ?: request.afterSeq
        synchronized(diagnostics.lock) {
            @Suppress("UNCHECKED_CAST")
            (diagnostics.traces as ArrayDeque<TraceEntry>).removeAll { it.seq <= maxSeq }
            @Suppress("UNCHECKED_CAST")
            (diagnostics.captures as ArrayDeque<TraceCapture>).removeAll { it.seq <= maxSeq }
        }
        settings = Settings(settings.enabled, now + UPLOAD_INTERVAL_MS, settings.scope)
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("due_at", settings.dueAt).apply()
        saveSnapshot(app)
        return true
    }

    /** The upload worker's run: restores the supervisor if needed and sends what is saved. */
    fun flushPending(context: Context) {
        val application = app ?: run {
            initialize(this, context)
            app
        } ?: return
        if (!settings.enabled) return
        runUpload(application, UploadRequest(0L, settings.scope, false), System.currentTimeMillis())
    }

    /** Checks the session state with the backend when the last check is old enough. */
    fun onResume(activity: Activity) {
        val application = app ?: return
        val cfg = TelemetryManager.config ?: return
        if (!cfg.remoteDiagnostics) return
        if (TelemetryManager.modeStateFlow.value != ReportingMode.AUTOMATIC) return
        if (System.currentTimeMillis() - state.value.checkedAtMs < STATE_CHECK_INTERVAL_MS) return
        executor.execute { runCatching { refreshState(application) } }
    }

    /** Asks the backend whether a diagnostics session runs for this install and applies it. */
    fun refreshState(application: RideSentinelApp) {
        val installId = TelemetryManager.getOrCreateInstallId(application)
        val bearer = TelemetryManager.fetchBearerToken()
        val now = System.currentTimeMillis()
        for (base in baseUrls()) {
            val url = "$base/api/diagnostics/state".toHttpUrlOrNull()?.newBuilder()
                ?.addQueryParameter("installId", installId)?.build() ?: continue
            val request = Request.Builder().url(url).get()
                .apply { if (bearer != null) header("Authorization", bearer) }
                .build()
            val json = try {
                httpClient.newCall(request).execute().use { resp ->
                    if (resp.code !in 200..299) return
                    JSONObject(resp.body?.string() ?: "")
                }
            } catch (e: IOException) {
                continue
            }
            val next = DiagnosticsState(json.optBoolean("on", false), json.optLong("untilMs", 0L), now)
            val scope = json.optString("scope", "")
            application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("on", next.on).putLong("until_ms", next.untilMs)
                .putLong("checked_at_ms", next.checkedAtMs).putString("scope", scope)
                .apply()
            // The first upload of a session comes one interval after it starts.
            applyState(application, next, scope, now + UPLOAD_INTERVAL_MS)
            return
        }
    }

    /**
     * Publishes [next]. A session that has ended drops its buffer, its saved file and the
     * pending upload work; one that starts is due for upload at once.
     */
    private fun applyState(application: RideSentinelApp, next: DiagnosticsState, scope: String, dueAt: Long) {
        val wasEnabled = settings.enabled
        val enabled = next.on && System.currentTimeMillis() < next.untilMs
        state.value = next
        settings = if (enabled) Settings(true, dueAt, scope) else Settings.OFF
        statusFlow.value = ReportingStatus(running = enabled, untilMs = if (enabled) next.untilMs else 0L)
        // The debug log keeps its trace lines (DiagnosticLog's export) only during a session.
        if (enabled != wasEnabled) DiagnosticLog.setDiagnostics(enabled)
        if (!enabled) {
            synchronized(diagnostics.lock) {
                (diagnostics.traces as ArrayDeque<*>).clear()
                (diagnostics.captures as ArrayDeque<*>).clear()
            }
            // Also clears what an earlier process saved before the session ended.
            if (wasEnabled || diagnosticsFile(application).exists()) UploadTask(application, 1).run()
        }
    }

    private fun baseUrls(): List<String> {
        val cfg = TelemetryManager.config ?: return emptyList()
        return listOf(TelemetryManager.pendingTag.ifBlank { cfg.apiBaseUrl }, cfg.fallbackApiBaseUrl)
            .map { it.trim().trimEnd('/') }
            .filter { it.startsWith("https://") }
            .distinct()
    }

    private fun send(path: String, body: String, bearer: String?): Int? {
        for (base in baseUrls()) {
            val request = Request.Builder()
                .url(base + path)
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .apply { if (bearer != null) header("Authorization", bearer) }
                .build()
            try {
                return httpClient.newCall(request).execute().use { it.code }
            } catch (e: IOException) {
                // try the next base
            }
        }
        return null
    }
}
