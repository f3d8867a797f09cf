package app.decline

import kotlin.math.roundToLong

/** How an offer's position is kept in its record: to the thousandth of a degree (about 100 m). */
internal object LicenceRecord {
    fun roundToThousandths(value: Double?): Double? =
        value?.takeIf { it.isFinite() }?.let { (it * 1000.0).roundToLong() / 1000.0 }
}
