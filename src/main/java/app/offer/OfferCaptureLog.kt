package app.offer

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
}
