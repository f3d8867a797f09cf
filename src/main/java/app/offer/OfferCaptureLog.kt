package app.offer

import android.content.Context
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The app's diagnostic log: timestamped lines kept in memory (the newest 500) and sent to logcat. */
object OfferCaptureLog {
    private const val MAX_LINES = 500

    /** The kept lines, oldest first. */
    val captureLines = MutableStateFlow<List<String>>(emptyList())

    /** Whether capture logging (DebugLog's capture or trace mode) is on. */
    @JvmStatic
    fun isActive(): Boolean = DebugLog.isActive()

    @JvmStatic
    fun log(message: String) {
        val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        runCatching { Log.i("RideSentinel", message) }
        captureLines.update { (it + "$stamp $message").takeLast(MAX_LINES) }
    }

    /** A log line (the replay's summary). */
    @JvmStatic
    fun logLine(message: String) = log(message)

    /** A section of screen texts shown in the diagnostics; see [DebugLog.writeSection]. */
    @JvmStatic
    fun writeSection(title: String, texts: List<String>) = DebugLog.writeSection(title, texts)

    /** A capture kept in the capture file; [forceKeep] keeps it even when it repeats the last one. See [DebugLog.writeCapture]. */
    @JvmStatic
    fun writeCapture(context: Context, header: String, texts: List<String>, priority: Boolean, forceKeep: Boolean = false) =
        DebugLog.writeCapture(context, header, texts, priority, forceKeep)
}
