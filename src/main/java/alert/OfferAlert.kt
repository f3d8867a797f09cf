package alert

import app.decline.BadgeColor
import app.offer.PillTone

/** One label and value row of a big alert. */
data class AlertLine(val label: String, val value: String)

/**
 * What the big alert screen shows for one offer (OfferComposables.bigAlertIntent puts it in an
 * intent): the pill, its text, the fare, the product, the note (or its override), the rows and
 * the range line with its colour.
 */
data class OfferAlert(
    val pill: PillTone,
    val pillText: String,
    val fare: String,
    val product: String?,
    val note: String?,
    val noteOverride: String?,
    val lines: List<AlertLine>,
    val rangeText: String?,
    val rangeColor: BadgeColor?,
)
