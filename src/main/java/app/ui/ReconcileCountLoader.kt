/*
 * Suspend block that sets loadingState true around two loads. First the cached config is written
 * to reconciledState. Then a Room count query runs through CoroutinesRoom.execute, and its Number
 * result is converted to countState. Each load has its own runCatching, so a failed config read
 * does not stop the count.
 */
package app.ui

import android.content.Context
import android.os.CancellationSignal
import androidx.compose.runtime.MutableState
import app.decline.ConfigCache
import app.decline.Snapshot
import app.ride.RideRecordQuery as OfferQueryCallable
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.CoroutineScope

/** Loads the config snapshot and the number of reconciled offers; failures fall back to null and 0. */
class ReconcileCountLoader(
    private val loadingState: MutableState<Boolean>,
    private val reconciledState: MutableState<Snapshot?>,
    private val countState: MutableState<Int>,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        loadingState.value = true

        reconciledState.value = Result.runCatching {
            ConfigCache.getConfig(context)
        }.getOrNull()

        countState.value = Result.runCatching {
            val dao = AppDb.getInstance(context).offerDao()
            // Zero bind arguments match the SQL, which has no placeholders. Only rows with a
            // non-null reconciledAtMs are counted.
            androidx.room.RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM offers WHERE reconciledAtMs IS NOT NULL",
                0,
            ).let { query ->
                (androidx.room.CoroutinesRoom.execute(dao.__db, false, CancellationSignal(), OfferQueryCallable(dao, query, 15)) as Number).toInt()
            }
        }.getOrDefault(0)

        loadingState.value = false
    }
}
