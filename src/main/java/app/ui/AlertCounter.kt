/*
 * Fills caller-owned Compose state with an alert count, an accepted-plus-partial ratio and a
 * health summary. run() sets `loading` to true, then runs three steps in turn. Each step sits
 * inside runCatching, so one failing step does not stop the next. `loading` is set back to false
 * only after all three have run.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.decline.CheckStatus
import app.decline.HealthChecker
import app.decline.TripDecisionCodes
import com.galletia.ridesentinel.data.AppDb

/**
 * Charge les compteurs d'alertes et l'état de santé ; chaque étape échoue
 * indépendamment des autres.
 */
class AlertCounter(
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val alertCount: MutableState<Int?>,
    private val path: MutableIntState,
    private val direction: MutableState<Double?>,
    private val reliable: MutableState<Boolean?>,
    private val degradedCount: MutableState<Int?>,
) {
    suspend fun run() {
        loading.value = true
        val db = AppDb.get(context.applicationContext)
        runCatching {
            // Counts the offers returned by recent(1000) whose decision starts with DRY_RUN or
            // SUGGESTED, equals EXCEPTION_YOUR_CALL, or is in observedCodes.
            alertCount.value =
                db.offerDao().recent(1000).count {
                    it.decision.startsWith("DRY_RUN") || it.decision.startsWith("SUGGESTED") ||
                        it.decision == "EXCEPTION_YOUR_CALL" ||
                        it.decision in TripDecisionCodes.observedCodes
                }
        }
        runCatching {
            val t = io.sentry.config.a_2.f0(db)
            path.intValue = t.total
            // A zero total gives null instead of dividing by zero; for example, 3 accepted and 2
            // partial out of 10 gives 0.5.
            direction.value =
                if (t.total == 0) null else {
                    val f = (t.accepted + t.partial).toDouble() / t.total
                    f
                }
        }
        runCatching { HealthChecker.check(context) }
            .onSuccess { report ->
                val parserOk = report.checks.firstOrNull { it.name == "Parser" }?.level == CheckStatus.OK
                val engineOk = report.checks.firstOrNull { it.name == "Engine" }?.level == CheckStatus.OK
                reliable.value = parserOk && engineOk
                degradedCount.value = report.warnings().count { it.name != "Automatic accept" }
            }
            .onFailure {
                // On failure both fields become null rather than keeping their earlier values.
                reliable.value = null; degradedCount.value = null
            }
        loading.value = false
    }
}
