package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableState
import app.components.composeOn
import app.components.packedColor
import app.offer.FareRating
import app.ride.OfferLogEntry
import app.speed.SpeedLabel

/**
 * The trip card's column content as the lowered wrapper (ComposableContentWrapper) builds it: the
 * values of [TripCardContent] in its order, the grey as a packed colour.
 */
class TripCardContent(
    val time: String,
    val type: String,
    val action: RideAction,
    val fare: String,
    val summary: FareRating?,
    val factors: String?,
    val compact: Boolean,
    val gray: Long,
    val appearance: String,
    val currency: String?,
    val bucket: OfferLogEntry?,
    val entry: SpeedLabel?,
    val nowMillis: LongState,
    val showType: MutableState<Boolean>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composeOn(composer) {
            TripCardContent(time, type, action, fare, summary, factors, compact, packedColor(gray), appearance, currency, bucket, entry, nowMillis, showType)
        }
    }
}
