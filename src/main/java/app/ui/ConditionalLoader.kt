package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * PUR : vaut false sans récepteur ; sinon la vérification se fait hors thread UI.
 */
 class ConditionalLoader(
    private val hasReceiver: Boolean,
    private val context: Context,
    private val state: MutableState<Boolean?>,
) {
    suspend fun load() {
        // Without a receiver the state becomes false and no IO check runs. An exception from the
        // check leaves the state untouched.
        state.value =
            if (!hasReceiver) false else
                withContext(Dispatchers.IO) {
                    app.ride.AppSupport.receiverHasDataset(context, context.packageName)
                }
    }
}
