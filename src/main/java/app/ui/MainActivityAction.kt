package app.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.ScreenCaptureService
import com.galletia.ridesentinel.ui.MainActivity

// Activity actions chosen by kind: picture-in-picture check, accessibility settings,
// projection launch, stopping the screen capture service, stopping the location service.
class MainActivityAction(val activity: MainActivity, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val a = activity
        // Any kind outside 0 to 3 falls through to stopping the location service.
        when (kind) {
            // Only kind 0 returns a real value; every other kind returns Unit.
            0 -> return a.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            1 -> { a.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)); return Unit }
            // Nothing happens while projectionLauncher is null.
            2 -> { a.projectionLauncher?.invoke(); return Unit }
            3 -> { a.stopService(Intent(a, ScreenCaptureService::class.java)); return Unit }
            else -> { a.stopService(Intent(a, LocationService::class.java)); return Unit }
        }
    }
}
