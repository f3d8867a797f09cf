package app.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.earnings.EarningEntry
import app.earnings.EntrySource
import app.earnings.ShiftStore
import app.market.MarketRegistry
import app.setup.AppGraphAccess
import android.widget.Toast
import com.galletia.ridesentinel.R
import java.time.ZoneId
import kotlinx.coroutines.launch

/** Earnings → "Add entry" (the first commit's [ScreenContentLambda.actionButton]): the entry editor opens under the row; a new entry is filed to the running shift. */
@Composable
fun AddEntrySection() {
    val context = LocalContext.current
    val store = remember { AppGraphAccess.shiftStore(context) }
    val open = remember { mutableStateOf(false) }
    // The button's label is the first commit's ScreenContentLambda case 8 (earnings_add_entry).
    androidx.compose.material3.TextButton({ open.value = true }) { ScreenContentLambda.actionButton.invoke(androidx.compose.runtime.currentComposer, 0) }
    if (open.value) LedgerEntryEditor(store, null, store.state.value.shifts.firstOrNull { it.endMs == null }?.id) { open.value = false }
}

/** The entry editor over the ledger: Save is SessionEnterTask, Delete SessionNameTask; both close it (Save only after a successful write). */
@Composable
internal fun LedgerEntryEditor(store: ShiftStore, entry: EarningEntry?, shiftId: String?, close: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val data by store.state.collectAsState()
    // A refused write (read-only ledger) leaves the ledger as it was.
    app.ui.OfferUiHelpers.EntryEditor(
        entry, shiftId, System.currentTimeMillis(), data.enabledPlatforms, MarketRegistry.currentMarket.currencyCode, ZoneId.systemDefault(),
        { e -> scope.launch { runCatching { SessionEnterTask(store, e)() }.onSuccess { close() }.onFailure { Toast.makeText(context, R.string.entry_save_failed, Toast.LENGTH_LONG).show() } } },
        { e -> scope.launch { runCatching { SessionNameTask(store, e)() } }; close() },
        close, entry?.source ?: EntrySource.ENTERED, null, null, currentComposer, 0,
    )
}
