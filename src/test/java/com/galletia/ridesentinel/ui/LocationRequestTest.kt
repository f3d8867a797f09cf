package com.galletia.ridesentinel.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import app.actions.ActionLambda3
import app.ride.SettingsRepository
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.LocationService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The location permission request of MainActivity: its answer starts LocationService or not. */
@RunWith(RobolectricTestRunner::class)
class LocationRequestTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null
    private val asked = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    private fun start(): MainActivity {
        // With the notification permission held, onCreate asks nothing (Android answers a second request at once, empty).
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        ShadowLooper.idleMainLooper()
        shadowOf(app).clearStartedServices()
        return activity
    }

    /** Asks through ActionLambda3 row 24 (what the root runs with speed warnings on), answers with [results] and returns the service started, if any. */
    private fun askAndAnswer(vararg results: Int): String? {
        shadowOf(app).denyPermissions(*asked)
        val activity = start()
        ActionLambda3(24, activity, activity.locationPermissionLauncher).invoke()
        assertTrue(activity.awaitingLocationPermission)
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

    /** Either grant already held: row 24 starts the service without asking; kind 4 stops it. */
    @Test fun heldCoarseLocationStartsWithoutAsking() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = start()
        ActionLambda3(24, activity, activity.locationPermissionLauncher).invoke()
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    /**
     * Speed warnings switched on in the stored settings: SPEED_WARNINGS is licence-gated and no
     * licence can be had, so the gated settings keep them off and the root asks for nothing; it
     * stops the location service (MainActivityAction kind 4).
     */
    @Test fun lockedSpeedWarningsAskNothing() {
        val repo = SettingsRepository(app)
        runBlocking { repo.collectSettings { it.copy(speedWarnings = true) } }
        shadowOf(app).denyPermissions(*asked)
        val activity = start()
        assertTrue(runBlocking { repo.storedSettings.first().speedWarnings })
        assertFalse(runBlocking { repo.settings.first().speedWarnings })
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertFalse(activity.awaitingLocationPermission)
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        runBlocking { repo.collectSettings { it.copy(speedWarnings = false) } }
    }
}
