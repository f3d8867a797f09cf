package app.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.SectionTitle
import app.earnings.EarningsData
import app.earnings.ShiftAction
import app.earnings.ShiftCloser
import app.earnings.ShiftStarter
import app.earnings.TimelineUtils
import app.setup.AppGraphAccess
import com.galletia.ridesentinel.R
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The shift screen (Home in SHIFT mode): the shift-timer card of ReportSectionLambda (kind 0) over
 * the ledger's open shift. With no shift open it asks for the odometer and starts one; while one is
 * open it shows the worked time (ticking each second), when it started, Pause or Resume, End shift
 * and Close ([onClose]).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ShiftTimerCard(onClose: () -> Unit) {
    val context = LocalContext.current
    val store = remember { AppGraphAccess.shiftStore(context) }
    val data by store.state.collectAsState()
    val scope = rememberCoroutineScope()
    val now by produceState(System.currentTimeMillis()) {
        while (true) {
            delay(1_000L)
            value = System.currentTimeMillis()
        }
    }
    // A refused change (read-only ledger, a shift already open) leaves the ledger as it was.
    fun change(update: (Long) -> (EarningsData) -> Pair<EarningsData, *>) {
        scope.launch { runCatching { store.update(update(System.currentTimeMillis())) } }
    }
    val open = openShift(data, now)
    val card = ReportSectionLambda(
        open, Locale.getDefault(),
        { km: Any? -> change { at -> ShiftStarter(at, km as Double?, store) } },
        ZoneId.systemDefault(), onClose,
        { change { at -> ShiftCloser(store, at, false) } },
        { change { at -> ShiftCloser(store, at, true) } },
        { change { at -> ShiftAction(store, at, null) } },
    )
    Column(Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle(stringResource(R.string.shift_card_current))
        (card as (ColumnScope, Composer, Int) -> Any?).invoke(this, currentComposer, 0)
    }
}

/** The open shift of [data] as the card shows it at [now]: worked time, paused, entered earnings. */
fun openShift(data: EarningsData, now: Long): OpenShiftState? {
    val shift = data.shifts.firstOrNull { it.endMs == null } ?: return null
    val paused = shift.pauses.lastOrNull()?.let { it.endMs == null } == true
    val cents = data.entries.filter { it.shiftId == shift.id }.sumOf { it.amountCents }
    return OpenShiftState(shift, TimelineUtils.activeDuration(shift, now), paused, cents)
}
