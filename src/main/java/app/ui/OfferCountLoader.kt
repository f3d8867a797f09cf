/*
 * Syncs the repository first, then counts offers in the app database and writes the count into the
 * shared Compose state.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.galletia.ridesentinel.data.AppDb

internal class OfferCountLoader(
    private val repository: RequestsViewModel,
    private val context: Context,
    private val countState: MutableState<Int?>,
) {

    suspend fun load() {
        // A failure here propagates out of load before the state is touched, unlike a failure
        // while counting.
        repository.sync()

        // Any failure while counting leaves the state at null.
        val count = runCatching {
            AppDb.getDatabase(context.applicationContext)
                .offerDao()
                .count()
        }.getOrNull()

        countState.value = count
    }
}
