package com.galletia.ridesentinel.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.LocationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The location permission request of MainActivity (job 15's start): its answer starts LocationService or not. */
@RunWith(RobolectricTestRunner::class)
class LocationRequestTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null
    private val asked = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    /** Asks as ActionLambda3 row 24 does, answers with [results] and returns the service started, if any. */
    private fun askAndAnswer(vararg results: Int): String? {
        shadowOf(app).denyPermissions(*asked)
        // With the notification permission held, onCreate asks nothing (Android answers a second request at once, empty).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        shadowOf(app).clearStartedServices()
        activity.awaitingLocationPermission = true
        activity.locationPermissionLauncher!!.launch(asked)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(asked.toList(), request.requestedPermissions.toList())
        asked.forEachIndexed { i, p -> if (results[i] == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(p) }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        ShadowLooper.idleMainLooper()
        assertFalse(activity.pendingLocationStart)
        return shadowOf(app).nextStartedService?.component?.className
    }

    @Test fun grantedFineLocationStartsTheService() {
        assertEquals(LocationService::class.java.name, askAndAnswer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
    }

    @Test fun deniedStartsNothing() {
        assertNull(askAndAnswer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
    }
}
