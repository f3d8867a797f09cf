package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.decline.DiagnosticReport
import app.decline.HealthChecker

// Any failure while building the report leaves the result empty.
suspend fun LoadExportResultLambda(context: Context, resultState: MutableState<DiagnosticReport?>, loadingState: MutableState<Boolean>): Unit {
    val report = runCatching { HealthChecker.buildReport(context) }.getOrNull()
    resultState.value = report
    // Cleared whether or not the report was built, and only after the result is set.
    loadingState.value = false
    return
}
