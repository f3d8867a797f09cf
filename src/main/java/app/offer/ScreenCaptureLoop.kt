package app.offer

import app.fare.ScaledBitmap
import com.galletia.ridesentinel.service.ScreenCaptureService
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The success step of one captured frame ([frameId]): the recognized lines, in screen order, go
 * to [OfferSampler]; then the frame is released and the service polls for the next one.
 * [cropTop] is where the recognized [frame] starts on the screen.
 */
class ScreenCaptureLoop(
    private val service: ScreenCaptureService,
    private val cropTop: Int,
    private val frame: ScaledBitmap,
    private val frameId: Int,
) : OnSuccessListener<Text> {

    override fun onSuccess(result: Text) {
        // Recognition returns blocks in no reading order: lines are sorted by their top on the
        // screen, then left to right.
        val lines = result.textBlocks.flatMap { it.lines }
            .filter { it.text.isNotBlank() }
            .sortedWith(compareBy({ screenY(it.boundingBox?.top) }, { it.boundingBox?.left ?: 0 }))
        frame.release()
        if (DebugLog.capturing) {
            DebugLog.log("OCR frame $frameId: ${lines.size} lines from y=${screenY(lines.firstOrNull()?.boundingBox?.top)}")
        }
        service.scope.launch {
            try {
                OfferSampler.onFrame(service.applicationContext, lines.map { it.text.trim() }, frameId, "ocr")
            } finally {
                service.processing = false
                service.scheduleNextCapture()
            }
        }
    }

    /** A y of the scaled frame on the screen. */
    private fun screenY(y: Int?): Int = cropTop + ((y ?: 0) / frame.scale).roundToInt()
}
