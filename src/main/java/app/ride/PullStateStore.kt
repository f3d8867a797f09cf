package app.ride

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.decline.CarDataPatterns

/**
 * Process-wide observable holder for the car-data pull's last attempt time and outcome,
 * persisted in the `car_data_pull` SharedPreferences so it survives process death. The
 * persisted values are read once per process by [PullStateLoader].
 */
internal object PullStateStore {
    /**
     * Attempt time 0 marks "never loaded"; any persisted attempt is newer.
     */
    val state = MutableStateFlow(CarPullStatus(0L, null))
    private val started = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failing launch from cancelling the scope for later loads and saves.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Observable pull status; reads the persisted values once on first call. */
    fun observe(ctx: Context): StateFlow<CarPullStatus> {
        // compareAndSet makes the loader run once per process even under concurrent first calls.
        if (started.compareAndSet(false, true)) {
            // The application context is held by the background work instead of a possibly
            // short-lived one.
            val app = ctx.applicationContext
            // This returns before loading finishes, so observers may first see the default status.
            scope.launch { PullStateLoader(app).load() }
        }
        return state.asStateFlow()
    }

    /** Record a refresh attempt: update the in-memory flow so the UI reacts immediately, and
     *  persist the attempt time and outcome in the background. */
    fun save(ctx: Context, outcome: CarDataPatterns?, attemptAtMs: Long) {
        // The flow is set before persistence starts, so observers react even if writing fails.
        state.value = CarPullStatus(attemptAtMs, outcome)
        val app = ctx.applicationContext
        scope.launch { SaveCarPullStatusCoroutine(app, attemptAtMs, outcome) }
    }
}
