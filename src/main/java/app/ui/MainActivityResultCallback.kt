/*
 * Handles three kinds of activity result for MainActivity, chosen by kind: a screen-capture
 * consent result, a Boolean check, and a location permission request. Each branch casts the raw
 * result to the type its launcher delivers, and the first and last may start a foreground service
 * on the activity. The location branch reads and then clears the activity's pendingLocationStart
 * flag, so it starts the service only while that flag is set.
 */
package app.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.service.ScreenCaptureService
import com.galletia.ridesentinel.ui.MainActivity

internal class MainActivityResultCallback(
    private val kind: Int,
    private val activity: MainActivity,
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(o: Any?) {
        val host = activity
        when (kind) {
            0 -> {
                val it = o as ActivityResult
                // Only an approved result that carries data starts the capture service, and the
                // result code and data Intent travel as extras named code and data.
                if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                    host.startForegroundService(
                        Intent(host, ScreenCaptureService::class.java)
                            .putExtra("code", it.resultCode)
                            .putExtra("data", it.data),
                    )
                }
            }
            1 -> {
                val enabled = o as Boolean
                var it = enabled
                // A false result shows the enable-accessibility message, and a true result does
                // nothing.
                if (!it) OfferAccessibilityService.showMessage(
                    host.getString(R.string.err_enable_accessibility),
                )
            }
            else -> {
                val res = o as Map<String, Boolean>
                val it = res
                // A permission counts as held if this request granted it or it was already granted
                // before; for example, fine denied here but coarse held from earlier still passes.
                val fine = it[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                    ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
                val coarse = it[Manifest.permission.ACCESS_COARSE_LOCATION] == true ||
                    ContextCompat.checkSelfPermission(host, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
                if (host.pendingLocationStart && (fine || coarse)) {
                    host.startForegroundService(Intent(host, LocationService::class.java))
                }
                // The flag is cleared whether or not the service started, so a later permission
                // result starts nothing unless the flag is set again.
                host.pendingLocationStart = false
            }
        }
    }
}
