@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import androidx.datastore.preferences.core.Preferences
import app.ride.AppSupport
import app.ride.ProfileRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * The collectors [app.ui.FlowTransformer] hands its upstream, selected by [kind]:
 * 7 passes values on to [b] while the predicate [a] holds and then stops the upstream
 * (takeWhile); 13 maps the profile store's preferences to the stored profiles of the
 * [ProfileRepository] [b] ([AppSupport.parseProfiles]) and emits them to [a].
 */
class FlowCollectorWrapper(private val kind: Int, private val a: Any?, private val b: Any?) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            7 -> if ((a as suspend (Any?) -> Boolean)(value)) {
                (b as FlowCollector<Any?>).emit(value)
            } else {
                throw AbortFlowException(this)
            }
            13 -> {
                val key = (b as ProfileRepository).storeKey as Preferences.Key<String>
                (a as FlowCollector<Any?>).emit(AppSupport.parseProfiles((value as Preferences)[key] ?: "[]"))
            }
            else -> throw IllegalArgumentException("FlowCollectorWrapper kind $kind")
        }
    }
}
