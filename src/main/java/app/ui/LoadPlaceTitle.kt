package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.dispatch.NavigationActions
import app.ride.BrokerSessionStore
import com.galletia.ridesentinel.R

/**
 * Resolves the title for the current query and stores it in [title], falling back to
 * the default string when nothing is resolved.
 */
internal suspend fun loadPlaceTitle(
    context: Context,
    store: BrokerSessionStore,
    query: MutableState<String>,
    actions: NavigationActions,
    title: MutableState<String>,
) {
    val resolved = resolvePlaceTitle(context, store, query.value, false) { actions.refresh() }
    // Only null falls back to the default string. An empty resolved title is kept as it is.
    title.value = resolved ?: context.getString(R.string.map_here_now)
}
