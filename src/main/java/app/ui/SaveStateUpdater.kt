/*
 * Verifies the entered code, ignores any failure, then always clears busy.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ride.LicenseChecker

suspend fun saveState(
    restoreMgr: LicenseChecker,
    code: MutableState<String>,
    busy: MutableState<Boolean>
) {
    runCatching { restoreMgr.verifyLicense(code.value) }
    busy.value = false
}
