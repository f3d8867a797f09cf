/*
 * Packs many unrelated deferred jobs into one Runnable type: the integer kind picks a branch in
 * run, which casts target and argument to the types that branch expects and acts on them. A
 * mismatched kind, target or argument type fails with a ClassCastException when run is called, not
 * at construction. Any kind outside 0 to 28 falls into the final branch and is treated as a
 * scope-contexts write. The runner keeps no state of its own, so every effect lands on the target
 * or argument objects or on shared singletons.
 */
package app.offer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.os.SystemClock
import android.util.LongSparseArray
import android.util.TypedValue
import android.view.Choreographer
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.ComponentActivity
import app.cache.CacheHolder
import app.cache.SparseCacheCleaner
import app.callbacks.ObserverBridge
import com.google.firebase.components.LazySet
import com.google.firebase.components.OptionalProvider
import app.events.EventSource
import app.executors.PriorityThreadFactory
import app.executors.ScheduledTaskFuture
import io.sentry.util.FileUtils
import androidx.core.content.res.ResourcesCompat
import app.futures.BaseFuture
import androidx.profileinstaller.ProfileInstallerInitializer
import com.google.firebase.inject.Provider
import io.sentry.SentryEnvelope
import app.settings.FutureCompleter
import app.startup.ContextRunnable
import app.telemetry.ReportingSupervisor
import app.ui.LifecycleCallbackObserver
import androidx.work.impl.utils.SerialExecutorImpl
import com.galletia.ridesentinel.RideSentinelApp
import io.sentry.SpotlightIntegration
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration
import io.sentry.SentryLevel
import java.io.File
import java.io.IOException
import java.util.Random
import java.util.concurrent.Callable
import java.util.zip.GZIPOutputStream

class TaskRunner(val kind: Int, val target: Any?, val argument: Any?): Runnable {
    override fun run() {
        when (kind) {
            // Marks the syncer as running, repaints its overlay frame with a solid background, and
            // sets the text of the overlay's first child when that child is a TextView.
            0 -> { val b = target as Syncer; b.running = true; (b.overlay as FrameLayout?)?.background = b.solidBackground(-0x94B100); (b.overlay as FrameLayout?)?.getChildAt(0)?.let { if (it is TextView) it.text = argument as String? }; }
            // Does not tick directly but re-posts the tick onto the handler's own thread, so tick
            // always runs on that looper even if this runner runs elsewhere.
            1 -> { val source = argument as EventSource; (target as Handler).post { source.tick() } }
            2 -> { val b = target as ReportConeOverlay; val c = argument as (Boolean) -> Unit; run {
        // Shows at most one banner: it skips when the cone layout is missing, the overlay is
        // hidden, or a banner is already on screen.
        if (b.coneLayout == null || b.hidden || b.bannerView != null) return@run
        // Guards the answer callback so it fires once even if both buttons are tapped before the
        // banner is removed.
        var done = false
        val msg = TextView(b.service).apply {
            text = b.service.getString(2131755774)
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        // The first button reports false and the second reports true; both then remove the banner,
        // with any removal error swallowed.
        val restaurant = b.createTooltip(b.service.getString(2131755773), false) {
            if (!done) { done = true; c(false) }; runCatching { b.hideBanner() }
        }
        val customer = b.createTooltip(b.service.getString(2131755775), true) {
            if (!done) { done = true; c(true) }; runCatching { b.hideBanner() }
        }
        val actions = LinearLayout(b.service).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(restaurant, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = b.dp(8) })
            addView(customer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val container = LinearLayout(b.service).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(b.dp(16), b.dp(14), b.dp(16), b.dp(12))
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = b.dp(16).toFloat()
                setColor(0xF01F1F1F.toInt())  // тёмный полупрозрачный фон
            }
            elevation = b.dp(8).toFloat()
            addView(msg, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(actions, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = b.dp(12) })
        }
        // The banner is recorded and given a timer only when the window manager accepted the view,
        // so a failed add leaves bannerView null and a later call may try again.
        if (runCatching { b.windowManager.addView(container, b.computeTooltipParams(container, b.dp(280), true, true)) }.isSuccess) {
            b.bannerView = container
            // Posting with the banner token lets that callback be removed by token, and it hides
            // the banner 15 seconds after it appears if no button was tapped.
            b.handler.postAtTime({ b.hideBanner() }, ReportConeOverlay.bannerToken, SystemClock.uptimeMillis() + 15_000)
        }
    } }
            3 -> { val b = target as ReportConeOverlay; val c = argument as String; run {
        if (b.coneLayout == null || b.hidden) return@run
        // Removes any current tooltip first so that only one tooltip is attached to the window at
        // a time.
        b.hideTooltip()
        val view = TextView(b.service).apply {
            text = c
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(b.dp(16), b.dp(10), b.dp(16), b.dp(10))
            maxLines = 2
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = b.dp(20).toFloat()
                setColor(0xF01F1F1F.toInt())
            }
            elevation = b.dp(6).toFloat()
        }
        // Unlike the banner, the tooltip wraps its content width instead of taking a fixed width.
        val params = b.computeTooltipParams(view, WindowManager.LayoutParams.WRAP_CONTENT, false, false)
        if (runCatching { b.windowManager.addView(view, params) }.isSuccess) {
            b.tooltipView = view
            // The tooltip hides itself after 3 seconds through a callback posted under its own
            // token.
            b.handler.postAtTime({ b.hideTooltip() }, ReportConeOverlay.tooltipToken, SystemClock.uptimeMillis() + 3_000)
        }
    } }
            // A null context makes the non-null assertion throw, and runCatching absorbs that
            // failure together with any error thrown by initialize.
            4 -> { val b = target as ReportingSupervisor; val c = argument as Context?; runCatching { ReportingSupervisor.initialize(b, c!!) } }
            5 -> { val c = argument as RideSentinelApp; run {
        // The dirty flag is cleared before the write, and it is cleared even when reporting is
        // disabled and nothing gets written.
        ReportingSupervisor.dirty.set(false)
        if (ReportingSupervisor.config.enabled) {
            val snapshot = ReportingSupervisor.diagnostics
            val file = ReportingSupervisor.snapshotFile(c)
            // Atomic snapshot write: temp file, then rename.
            runCatching {
                file.parentFile?.mkdirs()
                val tmp = File(file.parentFile, "${file.name}.tmp")
                tmp.writeText(snapshot.toJson().toString())
                // When the rename fails, the temporary file is deleted and the previous snapshot
                // file is left untouched; every error in this block is swallowed.
                if (!tmp.renameTo(file)) tmp.delete()
            }
        }
    } }
            6 -> { val b = target as OptionalProvider<Any?>; val c = argument as Provider<Any?>; run {
            // A provider may be supplied only once, and any non-empty delegate counts as already
            // supplied.
            if (b.delegate !== OptionalProvider.EMPTY_PROVIDER) {
                throw IllegalStateException("provide() can be called only once.")
            }
            // The pending handler is taken and the delegate swapped in one locked step, and the
            // handler is then called outside the lock.
            val pending = synchronized(b) {
                val h = b.handler
                b.handler = null
                b.delegate = c
                h
            }
            pending?.handle(c)
        } }
            7 -> { val b = target as LazySet<Any?>; val c = argument as Provider<Any?>; run {
            synchronized(b) {
                val values = b.actualSet
                // While the set is not yet built, the provider is queued for later; once it is
                // built, the provider is resolved at once and its value added.
                if (values == null) {
                    b.providers.add(c)
                } else {
                    values.add(c.get())
                }
            }
        } }
            8 -> { val b = target as PriorityThreadFactory; run {
            // Applies the factory's thread priority and, when one is set, its StrictMode policy to
            // the current thread before the wrapped runnable runs.
            Process.setThreadPriority(b.priority)
            b.threadPolicy?.let { StrictMode.setThreadPolicy(it) }
            (argument as Runnable).run()
        } }
            9 -> { val b = target as Callable<*>; val c = argument as FutureCompleter; run {
            try {
                val result = b.call()
                val p = c.future as ScheduledTaskFuture
                // Completes the future with the result; null is stored as a sentinel.
                if (BaseFuture.atomicHelper.casValue(p, null, result ?: BaseFuture.NULL_VALUE)) {
                    BaseFuture.complete(p)
                }
            } catch (ex: Exception) {
                // Any Exception thrown by call is routed to the completer instead of propagating;
                // Errors still propagate.
                c.setException(ex)
            }
        } }
            10 -> { val c = argument as Context; run {
                val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper())
                } else Handler(Looper.getMainLooper())
                // nextInt(1000) yields 0 to 999, so after adding 5000 the job starts between 5000
                // and 5999 ms later on the main looper.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ContextRunnable(c, 1), (delay + 5000).toLong())
            } }
            11 -> { val b = target as Runnable; val c = argument as SerialExecutorImpl; run {
            try {
                b.run()
            } finally {
                // Runs in finally so the serial executor moves on to its next task even when this
                // task throws.
                c.scheduleNext()
            }
        } }
            // Registers an observer bridge of kind 2 on the activity lifecycle, carrying the
            // dispatcher and the activity.
            12 -> { val b = target as ComponentActivity; val c = argument as OnBackPressedDispatcher; b.lifecycle.addObserver(ObserverBridge(2, c, b)) }
            13 -> { val c = argument as Typeface; (target as ResourcesCompat.FontCallback).onFontRetrieved(c) }
            // Clears the sparse array through the cache holder.
            14 -> { SparseCacheCleaner.clear(target as CacheHolder, argument as LongSparseArray<*>) }
            15 -> { val c = argument as io.sentry.ITransaction; (target as io.sentry.DefaultTransactionPerformanceCollector).stop(c) }
            // Closes the executor service using the hub options' shutdown timeout as its wait
            // limit.
            16 -> { val shutdownTimeoutMillis = (target as io.sentry.Hub).options.getShutdownTimeoutMillis(); (argument as io.sentry.ISentryExecutorService).close(shutdownTimeoutMillis) }
            17 -> { val c = argument as SentryEnvelope; val b = target as SpotlightIntegration; try {
            // Missing options make requireNotNull throw IllegalArgumentException, which the outer
            // catch logs.
            val options = requireNotNull(b.options) { "SentryOptions are required to send envelopes." }
            // A configured connection URL wins; otherwise a fixed default is chosen by whether the
            // platform is Android.
            val url =
                options.getSpotlightConnectionUrl()
                    ?: if (io.sentry.util.Platform.isAndroid()) "http://10.0.2.2:8969/stream"
                    else "http://localhost:8969/stream"
            val connection = b.createConnection(url)
            try {
                connection.outputStream.use { outputStream ->
                    GZIPOutputStream(outputStream).use { gzip -> options.getSerializer().serialize(c, gzip) }
                }
            } catch (e: Throwable) {
                b.logger.log(SentryLevel.ERROR, "An exception occurred while submitting the envelope to the Sentry server.", e)
            } finally {
                // The finally block runs after a successful write and after a failed one, so the
                // response code is always read and logged and the connection closed.
                val responseCode = connection.responseCode
                b.logger.log(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode)
                b.closeAndDisconnect(connection)
            }
        } catch (e: Exception) {
            b.logger.log(SentryLevel.ERROR, "An exception occurred while creating the connection to spotlight.", e)
        } }
            // Start and close share startLock, so the watchdog is started only while the
            // integration has not been closed.
            18 -> { val b = target as AnrIntegration; val c = argument as SentryAndroidOptions; synchronized(b.startLock) { if (!b.isClosed) { b.startAnrWatchdog(io.sentry.HubAdapter.getInstance(), c) } } }
            19 -> { val c = argument as SentryAndroidOptions; (target as SystemEventsBreadcrumbsIntegration).startSystemEventsReceiver(io.sentry.HubAdapter.getInstance(), c) }
            20 -> { val c = argument as io.sentry.ILogger; val b = target as io.sentry.android.core.internal.util.SentryFrameMetricsCollector; run {
            try {
                // When no Choreographer can be obtained, the failure is logged and the
                // choreographer field is left unchanged.
                b.choreographer = Choreographer.getInstance()
            } catch (e: Throwable) {
                c.log(
                    SentryLevel.ERROR,
                    "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                    e,
                )
            }
        } }
            21 -> { val c = argument as io.sentry.android.replay.viewhierarchy.ViewHierarchyNode; val b = target as io.sentry.android.replay.ScreenshotRecorder; run {
            val bitmap = b.screenshot
            val bitmapCanvas = Canvas(bitmap)
            // The prescaled matrix maps view coordinates onto the bitmap's scale before the
            // hierarchy is drawn.
            bitmapCanvas.matrix = b.prescaledMatrix
            // Walks the view hierarchy with an observer of kind 12 that draws onto this canvas.
            c.traverse(LifecycleCallbackObserver(12, b, bitmapCanvas))
            b.screenshotRecorderCallback?.onScreenshotRecorded(bitmap)
            // These two flags are set only after drawing and the callback have finished without
            // throwing.
            b.lastCaptureSuccessful.set(true)
            b.contentChanged.set(false)
        } }
            22 -> { val c = argument as io.sentry.android.replay.capture.CaptureStrategy; val b = target as File; run {
            FileUtils.deleteRecursively(b)
            // After the segment files are deleted, the strategy's segment index is reset to -1.
            c.currentSegment = -1
        } }
            23 -> { val b = target as Runnable; val c = argument as io.sentry.SentryOptions; run {
            // Wraps the capture task so that any Throwable is logged under the task name instead
            // of escaping the executor thread.
            try {
                b.run()
            } catch (t: Throwable) {
                c.logger.log(
                    SentryLevel.ERROR,
                    "Failed to execute task " + "WindowRecorder.capture",
                    t,
                )
            }
        } }
            24 -> { val b = target as Runnable; val c = argument as io.sentry.SentryOptions; run {
            // Does the same wrapping for the task that finalizes the previous replay.
            try {
                b.run()
            } catch (t: Throwable) {
                c.logger.log(
                    SentryLevel.ERROR,
                    "Failed to execute task " + "ReplayIntegration.finalize_previous_replay",
                    t,
                )
            }
        } }
            25 -> { val c = argument as io.sentry.Breadcrumb; val b = target as io.sentry.cache.PersistingScopeObserver; try {
            // The breadcrumb is appended to the file-backed queue; only an IOException is caught
            // and logged, so other failures propagate.
            val tapeQueue = b.breadcrumbsQueue.getValue() as io.sentry.cache.tape.ObjectQueue<io.sentry.Breadcrumb>
            tapeQueue.add(c)
        } catch (e: IOException) {
            b.options.logger.log(SentryLevel.ERROR, "Failed to add breadcrumb to file queue", e)
        } }
            // Persists the replay id to replay.json.
            26 -> { val c = argument as io.sentry.protocol.SentryId; val b = target as io.sentry.cache.PersistingScopeObserver; b.store(c, "replay.json") }
            // A null transaction name deletes transaction.json, and any other value overwrites it.
            27 -> { val c = argument as String?; val b = target as io.sentry.cache.PersistingScopeObserver; run { if (c == null) {
        b.delete("transaction.json")
    } else {
        b.store(c, "transaction.json")
    } } }
            28 -> { val c = argument as Runnable; val b = target as io.sentry.cache.PersistingScopeObserver; run {
        try {
            // Runs the serialization task and logs any Throwable it throws, so a failing write
            // does not propagate.
            c.run()
        } catch (t: Throwable) {
            b.options.logger.log(SentryLevel.ERROR, "Serialization task failed", t)
        }
    } }
            else -> { val b = target as io.sentry.cache.PersistingScopeObserver; val c = argument as io.sentry.protocol.Contexts; b.store(c, "contexts.json") }
        }
    }
}
