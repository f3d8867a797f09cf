package app.offer

import android.media.projection.MediaProjection
import com.galletia.ridesentinel.service.ScreenCaptureService

/**
 * Follows the screen-capture session of [service]: when the system or the user ends it the
 * capture is torn down and the service stops; when the captured content changes size the
 * virtual display follows it.
 */
class ProjectionCallback(private val service: ScreenCaptureService) : MediaProjection.Callback() {
    override fun onStop() {
        DebugLog.log("OCR projection stopped")
        // The projection is already over, so it is not stopped a second time.
        service.stopCapture(stopProjection = false)
        service.stopSelf()
    }

    override fun onCapturedContentResize(width: Int, height: Int) {
        service.resizeDisplay(width, height)
    }
}
