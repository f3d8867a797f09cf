/*
 * Foreground service that mirrors the screen through MediaProjection into an ImageReader and runs
 * ML Kit text recognition on the frames. startCapture needs the consent result code and intent
 * from its start intent. It builds the handler thread, projection, reader and virtual display,
 * then arms a delayed captureScreen. Each frame is converted to a bitmap, preprocessed and
 * recognized, and the result goes to a ScreenCaptureLoop. The processing flag keeps one frame in
 * flight, and every failure path shown clears it and schedules the next capture. stopCapture tears
 * everything down once, guarded by stopped. Notification id 51 is shared by startForeground and
 * OfferNotifier.
 */
package com.galletia.ridesentinel.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.graphics.createBitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import app.offer.DebugLog
import app.offer.MultiInterfaceAdapter
import app.offer.OfferNotifier
import app.offer.OfferSampler
import app.offer.ProjectionCallback
import app.offer.ScreenCaptureLoop
import imaging.OcrBitmapPreprocessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import reporting.CrashLogger
import app.telemetry.ErrorReportingContinuation
import app.telemetry.FailsafeReporter
import app.market.MarketRegistry

class ScreenCaptureService : Service() {
    var mediaProjection: MediaProjection? = null
    var projectionCallback: MediaProjection.Callback? = null
    var virtualDisplay: VirtualDisplay? = null
    var imageReader: ImageReader? = null
    var handlerThread: HandlerThread? = null
    var handler: Handler? = null
    var captureJob: Job? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + ErrorReportingContinuation("ScreenCaptureService"))

    /**
     * Replaced by the collector started in onCreate whenever MarketRegistry publishes a new
     * market.
     */
    @Volatile var ocrSettings = MarketRegistry.currentMarket
    /**
     * Lazy so the recognizer is created only when a frame reaches OCR. onDestroy closes it only if
     * it was created.
     */
    val ocrRecognizer = lazy { TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS) }
    val captureListener = MultiInterfaceAdapter()

    /**
     * width, height and densityDpi size the reader and virtual display and drive the crop in
     * imageToBitmap. They are set by readDisplayMetrics and resizeDisplay.
     */
    var width = 0
    var height = 0
    var densityDpi = 0

    /**
     * True from a successful frame acquire until that frame's OCR ends, so captureScreen skips new
     * frames meanwhile.
     */
    @Volatile var processing = false
    /**
     * Set by the first stopCapture call, so later calls return early and pending captures bail
     * out.
     */
    @Volatile var stopped = false
    @Volatile var lastCaptureTime = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Collects until scope is cancelled in onDestroy.
        scope.launch { MarketRegistry.marketUpdates.collect { ocrSettings = it } }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            startCapture(intent, startId)
        } catch (t: Throwable) {
            CrashLogger.record("ScreenCaptureService start", t)
            stopSelf(startId)
        }
        // The system will not recreate the service with a null intent after a kill. Such an intent
        // would lack the consent extras and be rejected anyway.
        return START_NOT_STICKY
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Posted to the capture thread so resizing cannot run alongside a captureScreen on that
        // thread.
        if (mediaProjection != null) handler?.post { resizeDisplay() }
    }

    override fun onDestroy() {
        // Stops the notifier job using the same id 51 it was started with.
        OfferNotifier.stop(applicationContext, 51, captureListener, captureJob)
        FailsafeReporter.log("OCR capture service destroyed")
        stopCapture(stopProjection = true)
        if (ocrRecognizer.isInitialized()) runCatching { ocrRecognizer.value.close() }
        // Clears the shared sampler state so a stale candidate does not outlive the service.
        OfferSampler.lastCandidate = null
        OfferSampler.lastSource = null
        scope.cancel()
        super.onDestroy()
    }

    fun startCapture(intent: Intent?, startId: Int) {
        // Goes foreground before anything else, because getMediaProjection on recent Android
        // requires a running foreground service.
        startForeground(51, buildNotification(null))
        // Repeated start commands reuse a running notifier job instead of starting a second one.
        if (captureJob?.isActive != true) {
            captureJob = OfferNotifier.start(applicationContext, scope, 51, captureListener) { status ->
                buildNotification(status)
            }
        }
        // When a projection is already live, a repeat start only refreshes the notification.
        if (mediaProjection != null) return

        // A missing extra reads as 0, which is treated as no consent below.
        val resultCode = intent?.getIntExtra("code", 0) ?: 0
        val projectionIntent = intent?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelableExtra("data", Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Intent>("data")
            }
        }
        if (resultCode == 0 || projectionIntent == null) {
            DebugLog.log("OCR start rejected: missing screen-capture consent")
            stopSelf(startId)
            return
        }

        try {
            // The projection callback, virtual display and every capture all run on this single
            // thread.
            val thread = HandlerThread("ridesentinel-ocr").apply { start() }
            handlerThread = thread
            handler = Handler(thread.looper)
            // Metrics must be read before the reader and display are sized from them.
            readDisplayMetrics()

            val manager = getSystemService("media_projection") as MediaProjectionManager
            val projection = manager.getMediaProjection(resultCode, projectionIntent)
                ?: throw IllegalStateException("MediaProjection unavailable")
            mediaProjection = projection

            val callback = ProjectionCallback(this)
            projection.registerCallback(callback, handler)
            projectionCallback = callback

            // Two buffers let acquireLatestImage drop an older frame while a newer one is
            // available.
            val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
            imageReader = reader
            // AUTO_MIRROR makes the virtual display show the default display's content into the
            // reader's surface.
            virtualDisplay = projection.createVirtualDisplay(
                "ridesentinel-ocr", width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                reader.surface, null, handler
            )

            runningState.value = true
            FailsafeReporter.log("OCR capture service started")
            // The first frame is taken after the normal delay, not immediately.
            scheduleNextCapture()
        } catch (e: Exception) {
            DebugLog.log("OCR start failed: ${e.message}")
            FailsafeReporter.reportError(e, "OCR start failed", mapOf("where" to "ScreenCaptureService"))
            stopCapture(stopProjection = true)
            stopSelf(startId)
        }
    }

    /**
     * Synchronized because it can be called from onDestroy and from the start failure path. The
     * stopped check makes any second call a no-op.
     */
    @Synchronized
    fun stopCapture(stopProjection: Boolean) {
        if (stopped) return
        stopped = true
        runningState.value = false
        // Drops any pending captureScreen, so no new frame is taken during teardown.
        handler?.removeCallbacksAndMessages(null)
        processing = false
        // The surface is detached and the display released before the reader that owns the surface
        // is closed.
        runCatching { virtualDisplay?.setSurface(null) }
        runCatching { virtualDisplay?.release() }
        virtualDisplay = null
        runCatching { imageReader?.close() }
        imageReader = null
        projectionCallback?.let { callback ->
            runCatching { mediaProjection?.unregisterCallback(callback) }
        }
        projectionCallback = null
        // With false, the projection is not stopped, but the reference is still cleared.
        if (stopProjection) runCatching { mediaProjection?.stop() }
        mediaProjection = null
        runCatching { handlerThread?.quitSafely() }
        handlerThread = null
        handler = null
    }

    /**
     * Sets the delay before the next frame. It is 650 ms when the accessibility service exists and
     * asks for fast capture, 3000 ms when it exists otherwise, and 5000 ms when it does not exist.
     */
    fun scheduleNextCapture() {
        handler?.postDelayed(
            { captureScreen() },
            when {
                OfferAccessibilityService.instance != null ->
                    if (OfferAccessibilityService.needsFastCapture()) 650L else 3000L
                else -> 5000L // OCR-only mode
            }
        )
    }

    private fun captureScreen() {
        if (stopped || processing) return
        val image = try { imageReader?.acquireLatestImage() }
        catch (e: Exception) {
            DebugLog.log("OCR acquireLatestImage failed: ${e.message}")
            FailsafeReporter.reportError(e, "OCR acquireLatestImage failed", mapOf("where" to "ScreenCaptureService")); null
        }
        // A null image means no new frame since the last acquire, or that acquiring it failed.
        // Either way the next attempt is scheduled.
        if (image == null) {
            scheduleNextCapture(); return
        }
        processing = true
        lastCaptureTime = System.currentTimeMillis()
        // The finally block returns the image buffer to the reader even if conversion throws.
        val bitmap = try { imageToBitmap(image) }
        catch (e: Exception) {
            DebugLog.log("OCR capture conversion failed: ${e.message}"); null
        } finally { image.close() }

        if (bitmap == null) {
            processing = false; scheduleNextCapture(); return
        }
        // Frame ids come from the shared OfferSampler counter, so they rise across frames.
        runOcr(bitmap, OfferSampler.nextId.incrementAndGet().toInt())
    }

    /**
     * Expects processing to be true on entry. Each failure path releases what it owns, clears
     * processing and reschedules. On success, ScreenCaptureLoop receives the preprocessed frame
     * and its cropTop.
     */
    fun runOcr(bitmap: Bitmap, frameId: Int) {
        val preprocessed = try {
            OcrBitmapPreprocessor.preprocess(bitmap, false, 0, false, 0.65f)
        } catch (e: Throwable) {
            processing = false
            scheduleNextCapture()
            DebugLog.log("OCR preprocess failed: ${e.message}")
            return
        } finally {
            // The source bitmap is recycled whether preprocessing succeeds or fails.
            runCatching { if (!bitmap.isRecycled) bitmap.recycle() }
        }
        val cropTop = preprocessed.cropTop

        val image = try { InputImage.fromBitmap(preprocessed.bitmap, 0) }
        catch (e: Exception) {
            preprocessed.release()
            processing = false
            scheduleNextCapture()
            DebugLog.log("OCR input failed: ${e.message}")
            FailsafeReporter.reportError(e, "OCR input failed", mapOf("where" to "ScreenCaptureService")); return
        }

        val task = try {
            ocrRecognizer.value.process(image)
        } catch (e: Exception) {
            preprocessed.release()
            processing = false
            scheduleNextCapture()
            DebugLog.log("OCR process failed immediately: ${e.message}")
            FailsafeReporter.reportError(e, "OCR process failed immediately", mapOf("where" to "ScreenCaptureService"))
            return
        }

        // ScreenCaptureLoop receives the service, crop offset, preprocessed frame and id to handle
        // the recognized text.
        val onTextRecognized = ScreenCaptureLoop(this, cropTop, preprocessed, frameId)
        task
            .addOnSuccessListener(onTextRecognized)
            .addOnFailureListener {
                preprocessed.release()
                processing = false
                scheduleNextCapture()
            }
    }

    /**
     * Reads the first plane as a 4-byte-per-pixel buffer. If rows carry padding, the bitmap is
     * widened to hold them and then cropped back.
     */
    fun imageToBitmap(image: Image): Bitmap {
        val plane = image.planes.getOrNull(0) ?: throw IllegalStateException("Screenshot has no image plane")
        val pixelStride = plane.pixelStride
        require(pixelStride > 0) { "Invalid pixel stride" }
        // Rows may be padded: read the full row stride, then crop back to the display width
        val rowPadding = plane.rowStride - pixelStride * width
        // For example, width 1080, pixelStride 4 and rowStride 4352 give rowPadding 32 and 8 extra
        // pixels. The bitmap is 1088 wide and then cropped to 1080.
        val bitmapWidth = width + (rowPadding / pixelStride).coerceAtLeast(0)
        val padded = createBitmap(bitmapWidth, height)
        padded.copyPixelsFromBuffer(plane.buffer)
        if (bitmapWidth == width) return padded
        val cropped = Bitmap.createBitmap(padded, 0, 0, width, height)
        padded.recycle(); return cropped
    }

    /**
     * Explicit sizes override the real display metrics only when they are positive. Density always
     * comes from the metrics.
     */
    fun resizeDisplay(newWidth: Int? = null, newHeight: Int? = null) {
        val display = virtualDisplay ?: return
        try {
            val metrics = DisplayMetrics()
            (getSystemService("window") as WindowManager).defaultDisplay.getRealMetrics(metrics)
            val targetWidth = newWidth?.takeIf { it > 0 } ?: metrics.widthPixels
            val targetHeight = newHeight?.takeIf { it > 0 } ?: metrics.heightPixels
            val targetDensity = metrics.densityDpi
            if (targetWidth == width && targetHeight == height && targetDensity == densityDpi) return

            // The new reader is attached before the old one is closed, so the display never points
            // at a closed surface.
            val newReader = ImageReader.newInstance(targetWidth, targetHeight, PixelFormat.RGBA_8888, 2)
            display.resize(targetWidth, targetHeight, targetDensity)
            display.surface = newReader.surface

            val oldReader = imageReader
            imageReader = newReader
            width = targetWidth; height = targetHeight; densityDpi = targetDensity
            oldReader?.close()
            DebugLog.log("OCR display resized to ${width}x$height")
        } catch (e: Exception) {
            DebugLog.log("OCR resize failed: ${e.message}")
            FailsafeReporter.reportError(e, "OCR resize failed", mapOf("where" to "ScreenCaptureService"))
        }
    }

    fun readDisplayMetrics() {
        val metrics = DisplayMetrics()
        (getSystemService("window") as WindowManager).defaultDisplay.getRealMetrics(metrics)
        width = metrics.widthPixels; height = metrics.heightPixels; densityDpi = metrics.densityDpi
    }

    fun buildNotification(status: String?): Notification {
        // Re-creating a channel with an existing id does not reset its importance, so calling this
        // on every build is harmless.
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel("ridesentinel_ocr", "RideSentinel OCR", NotificationManager.IMPORTANCE_LOW)
        )
        return NotificationCompat.Builder(this, "ridesentinel_ocr").apply {
            setContentTitle("RideSentinel OCR active")
            // A null status shows the default line. A given status is shown with the default line
            // below it in the expanded view.
            setContentText(status ?: "Analyzing Uber offer pixels on this device")
            setStyle(NotificationCompat.BigTextStyle().bigText(
                status?.let { "$it\nAnalyzing Uber offer pixels on this device" }
                    ?: "Analyzing Uber offer pixels on this device"
            ))
            setSmallIcon(android.R.drawable.ic_menu_camera)
            setOngoing(true)
            // Status updates under id 51 replace the notification without alerting again.
            setOnlyAlertOnce(true)
        }.build()
    }

    companion object {
        /**
         * True from a successful startCapture until stopCapture runs.
         */
        val runningState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    }
}
