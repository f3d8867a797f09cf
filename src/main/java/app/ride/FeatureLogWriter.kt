package app.ride

import android.content.Context
import app.decline.FeatureFlags
import app.decline.FeatureState
import app.telemetry.ErrorReporter

/**
 * Persists one recorded attempt: saves the report entry and the feature states, and in
 * verbose mode reports a feature's second consecutive failure as a warning.
 */
suspend  fun writeFeatureLog(
    ok: Boolean, skipped: Boolean, featureState: FeatureState, context: Context, feature: FeatureFlags, detail: String, status: String
) {
    // Each step is isolated so one throwing can't skip the others.
    try { ReportRedactor.saveReport(context, "feature", feature.key, detail, status) } catch (ignored: Throwable) {}
    try { FeatureLog.saveStates(context) } catch (ignored: Throwable) {}
    // The check is for exactly 2, not 2 or more, so a failure streak is warned about once; the
    // third and later failures stay silent.
    if (!ok && !skipped && featureState.consecutiveFails == 2) {
        // Returning here is safe because both saves above have already run.
        if (!FeatureLog.verbose) return
        try {
            ErrorReporter.reportWarning(
                mapOf("feature" to feature.key, "detail" to detail),
                "feature ${feature.key} failed ${featureState.consecutiveFails}x",
            )
        } catch (ignored: Throwable) {}
    }
}
