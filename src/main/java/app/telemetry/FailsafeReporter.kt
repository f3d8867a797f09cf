package app.telemetry

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Last-resort reporting for background work: as a coroutine context element it hands every
 * uncaught failure of its scope, with its [tag], to [reportFailure]. The companion keeps the
 * failsafe log lines and the targets the failsafe checks watch.
 */
class FailsafeReporter(val tag: String) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        reportFailure(tag, exception)
    }

    companion object {
        private const val TAG = "RideSentinel"
        private const val READER_CLASS = "com.galletia.ridesentinel.service.OfferAccessibilityService"

        @JvmField
        val instance = FailsafeReporter("failsafe")

        /** The app's package and the intent that opens the app from a failsafe notice. */
        @JvmField
        @Volatile
        var hub: Pair<String, Intent>? = null

        /** The offer reader (accessibility service) and its label; null until [install]. */
        @JvmField
        @Volatile
        var serviceTarget: Pair<ComponentName, String>? = null

        /** Sets the notice intent and the reader component for this app. */
        @JvmStatic
        fun install(context: Context) {
            val pkg = context.packageName
            val open = context.packageManager.getLaunchIntentForPackage(pkg)
                ?: Intent(Intent.ACTION_MAIN).setPackage(pkg)
            hub = Pair(pkg, open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            serviceTarget = Pair(ComponentName(pkg, READER_CLASS), "offer reader")
        }

        /** One failsafe line: kept as a breadcrumb for the next report and written to the log. */
        @JvmStatic
        fun writeLog(line: String) {
            val clean = line.replace('\n', ' ').take(300)
            runCatching { Log.i(TAG, clean) }
            ErrorReporter.addBreadcrumb(clean)
        }

        @JvmStatic
        fun log(line: String) = writeLog(line)

        /** A failure of the background step [tag]: logged, then reported as an error. */
        @JvmStatic
        fun reportFailure(tag: String, t: Throwable) {
            writeLog("failsafe: $tag failed: ${t.javaClass.simpleName}")
            ErrorReporter.reportError(t, "$tag failed", mapOf("where" to tag))
        }

        @JvmStatic
        fun report(tag: String, t: Throwable) = reportFailure(tag, t)

        @JvmStatic
        fun reportError(t: Throwable, message: String, tags: Map<String, String>) {
            writeLog("failsafe: $message: ${t.javaClass.simpleName}")
            ErrorReporter.reportError(t, message, tags)
        }
    }
}
