package app.setup

import android.content.Context
import app.earnings.ShiftStore
import com.galletia.ridesentinel.RideSentinelApp

/**
 * Resolves the shared [ShiftStore] held by the application.
 */
object AppGraphAccess {
    /**
     * Throws ClassCastException if the application context is not a RideSentinelApp.
     */
    fun shiftStore(context: Context): ShiftStore {
        return (context.applicationContext as RideSentinelApp).shiftStore
    }
}
