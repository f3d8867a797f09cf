package app.actions

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import app.ride.SettingsRepository
import app.ui.StateFlags
import kotlinx.coroutines.launch
import ui.offer.SharingMode

/**
 * The demand-sharing consent sheet, open while [StateFlags.sharingRequested] is set (the demand
 * card's switch turned on): accepting stores `shareDemand`, dismissing leaves sharing as it was.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SharingConsentSheet(repo: SettingsRepository, sharing: Boolean) {
    // Kept by the host, so the write outlives the sheet that closes at once.
    val scope = rememberCoroutineScope()
    val requested by StateFlags.sharingRequested.collectAsState()
    if (!requested) return
    val close = { StateFlags.sharingRequested.value = false }
    ModalBottomSheet(onDismissRequest = close) {
        SharingSheetContent(SharingMode.OFFERS, sharing, {
            scope.launch { repo.collectSettings { it.copy(shareDemand = true) } }
            close()
        }, close)
    }
}
