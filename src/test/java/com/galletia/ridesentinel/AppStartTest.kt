package com.galletia.ridesentinel

import androidx.test.core.app.ApplicationProvider
import app.earnings.EarningsData
import app.setup.AppGraphAccess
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
        // onCreate made the earnings ledger, reachable the way the screens reach it.
        val store = AppGraphAccess.shiftStore(app)
        assertTrue(store === app.shiftStore)
        assertEquals(EarningsData.EMPTY, store.state.value)
    }
}
