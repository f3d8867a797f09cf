package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.Database
import kotlinx.coroutines.coroutineScope

/**
 * [DeferredFlagSetter]'s load, run as the first commit's [LoadStatusCoroutine] (the block it hands
 * the IO dispatcher, with the same four values): the stored licence is read again, then its plan
 * name goes to [trustStatus] and whether it grants its features to [trustCriteria].
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun loadTrustState(database: Database, context: Context, trustStatus: MutableState<*>, trustCriteria: MutableState<*>) =
    coroutineScope { LoadStatusCoroutine(database, context, trustStatus as MutableState<String?>, trustCriteria as MutableState<Boolean?>)(this) }
