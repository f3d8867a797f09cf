package app.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import app.components.HintText
import app.components.composeOn
import app.ride.BackupPreview
import com.galletia.ridesentinel.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** Compose helpers the settings card sections call with an explicit composer. */
object ComposeKit {
    /** [modifier] drawn at [alpha]. */
    @JvmStatic
    fun alpha(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)

    /** A StateFlow collected as state. */
    @JvmStatic
    fun collectStateFlow(flow: StateFlow<*>, composer: Composer): State<Any?> = app.compose.collectAsState(flow, composer)

    /** A Flow collected as state, [initial] until it emits. */
    @JvmStatic
    fun collectState(flow: Flow<*>, initial: Any?, composer: Composer, changed: Int): State<Any?> =
        app.compose.collectAsState(flow, initial, composer, changed)

    /** A backup's offers and trips. */
    @JvmStatic
    fun entrySummary(entry: BackupPreview, composer: Composer, changed: Int) = composeOn(composer) {
        HintText(stringResource(R.string.backup_count_offers, entry.offers))
        HintText(stringResource(R.string.backup_count_trips, entry.trips))
    }

    /** A backup's other records, one line a kind. */
    @JvmStatic
    fun entryCounts(entry: BackupPreview, composer: Composer, changed: Int) = composeOn(composer) {
        HintText(stringResource(R.string.backup_count_requests, entry.requests))
        HintText(stringResource(R.string.backup_count_ab, entry.abRecords))
        HintText(stringResource(R.string.backup_count_feedback, entry.feedback))
        HintText(stringResource(R.string.backup_count_expenses, entry.expenses))
        HintText(stringResource(R.string.backup_count_ride_events, entry.rideEvents))
        HintText(stringResource(R.string.backup_count_profiles, entry.profiles))
    }

    /** A backup's earnings, and what it leaves out. */
    @JvmStatic
    fun entryDetails(entry: BackupPreview, composer: Composer, changed: Int) = composeOn(composer) {
        if (entry.hasEarnings) HintText(stringResource(R.string.backup_count_earnings, entry.shifts, entry.earningEntries))
        if (entry.notInBackup.isNotEmpty()) HintText(stringResource(R.string.backup_not_included, entry.notInBackup.joinToString(", ")))
    }
}
