package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import app.earnings.CollectedEarnings
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * The earnings collected from the stored offers, trips and events for fromMs..toMs
 * ([EarningsSummaryCoroutine], read on IO), read again whenever the offer rows change; the Earnings
 * tab merges it into the ledger (summarizeTrips); a new [version] (a verdict given on the tab) reads it again. EMPTY until the first read, and when a read fails.
 */
@Composable
internal fun rememberCollectedEarnings(context: Context, fromMs: Long, toMs: Long, version: Int = 0): State<CollectedEarnings> {
    val offers by remember { AppDb.get(context).offerDao().observeLatest() }.collectAsState(initial = null)
    return produceState(CollectedEarnings.EMPTY, offers, fromMs, toMs, version) {
        value = try {
            withContext(Dispatchers.IO) { EarningsSummaryCoroutine(context, fromMs, toMs) }
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            CollectedEarnings.EMPTY
        }
    }
}
