package app.offer

import android.accessibilityservice.AccessibilityService
import android.graphics.Bitmap
import android.os.Build
import android.view.Display
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import imaging.OcrBitmapPreprocessor
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The service's pixel path: screenshots it may take for OCR (see [PixelOcrRequest]). */
fun OfferAccessibilityService.canUsePixelOcr(): PixelOcrRequest = PixelOcrRequest(this)

/**
 * Pixel OCR through the accessibility service's own screenshots (API 30+; of one window on
 * API 34+): the screenshot goes through the capture service's preprocessing and recognition and
 * then to [OfferSampler], under the request's reason as source.
 */
class PixelOcrRequest(private val service: AccessibilityService) {

    /**
     * Takes a screenshot of [preferredWindowId] (API 34+) or of the display and reads it. An
     * unforced request is dropped while another is in flight or within 1.5 s of the last one.
     * True when a screenshot was asked for.
     */
    fun requestPixelOcr(reason: String, force: Boolean, preferredWindowId: Int?): Boolean {
        if (Build.VERSION.SDK_INT < 30) return false
        val now = System.currentTimeMillis()
        synchronized(PixelOcrRequest) {
            if (!force && (inFlight || now - lastRequestMs < 1_500L)) return false
            inFlight = true
            lastRequestMs = now
        }
        val callback = object : AccessibilityService.TakeScreenshotCallback {
            override fun onSuccess(screenshot: AccessibilityService.ScreenshotResult) {
                val buffer = screenshot.hardwareBuffer
                val bitmap = try {
                    Bitmap.wrapHardwareBuffer(buffer, screenshot.colorSpace)?.copy(Bitmap.Config.ARGB_8888, false)
                } finally {
                    buffer.close()
                }
                if (bitmap == null) return finish("$reason: screenshot unreadable")
                read(bitmap, reason)
            }

            override fun onFailure(errorCode: Int) = finish("$reason: screenshot failed ($errorCode)")
        }
        val direct = Executor { it.run() }
        return try {
            if (preferredWindowId != null && Build.VERSION.SDK_INT >= 34) {
                service.takeScreenshotOfWindow(preferredWindowId, direct, callback)
            } else {
                service.takeScreenshot(Display.DEFAULT_DISPLAY, direct, callback)
            }
            true
        } catch (e: Exception) {
            finish("$reason: screenshot not taken: ${e.message}")
            false
        }
    }

    private fun read(bitmap: Bitmap, reason: String) {
        val frame = try {
            OcrBitmapPreprocessor.preprocess(bitmap, false, 0, false, 0.65f)
        } catch (e: Exception) {
            return finish("$reason: preprocess failed: ${e.message}")
        } finally {
            bitmap.recycle()
        }
        val frameId = OfferSampler.nextId.incrementAndGet().toInt()
        recognizer.value.process(InputImage.fromBitmap(frame.bitmap, 0))
            .addOnSuccessListener { text ->
                frame.release()
                val lines = text.textBlocks.flatMap { it.lines }.sortedBy { it.boundingBox?.top ?: 0 }
                    .map { it.text.trim() }.filter { it.isNotEmpty() }
                scope.launch {
                    try {
                        OfferSampler.onFrame(service.applicationContext, lines, frameId, reason)
                    } finally {
                        finish(null)
                    }
                }
            }
            .addOnFailureListener {
                frame.release()
                finish("$reason: recognition failed: ${it.message}")
            }
    }

    private fun finish(problem: String?) {
        if (problem != null) DebugLog.log("pixel OCR $problem")
        synchronized(PixelOcrRequest) { inFlight = false }
    }

    private companion object {
        val recognizer = lazy { TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS) }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        var inFlight = false
        var lastRequestMs = 0L
    }
}
