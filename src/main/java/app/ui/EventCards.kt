package app.ui

import androidx.compose.runtime.Composer
import app.components.composeOn
import app.geo.Event
import java.time.ZoneId

/** A value being loaded, as CardContentLambda3 holds it (one of [Load]'s states). */
typealias LoadState = Load<*>

/** The Explore events card's helpers under the holder name the lowered card (CardContentLambda3) calls. */
object EventCards {
    /** The text of a city state that shows no events ([stateMessageRes]). */
    @JvmStatic
    fun stateMessageRes(state: UiState): Int? = app.ui.stateMessageRes(state)

    /** One coming event ([showEntryItem]) as lowered code calls it. */
    @JvmStatic
    fun showEntryItem(event: Event, nowMillis: Long, zone: ZoneId, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int) =
        composeOn(composer) { app.ui.showEntryItem(event, nowMillis, zone) }
}
