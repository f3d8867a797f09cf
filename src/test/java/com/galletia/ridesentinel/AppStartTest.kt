package com.galletia.ridesentinel

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test fun applicationStartsAndRunsOnCreate() {
        val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
        assertEquals("RideSentinel", app.getString(R.string.app_name))
        assertTrue(app.appScope.isActive)
    }
}
