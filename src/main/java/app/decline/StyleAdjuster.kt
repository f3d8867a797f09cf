package app.decline

import app.ride.Thresholds

/** A settings edit of the display style: [kind] 7 stores [scale] as the settings' scale (app.ui.setScaleJob). */
class StyleAdjuster(private val kind: Int, private val scale: Double) : (Thresholds) -> Thresholds {
    override fun invoke(settings: Thresholds): Thresholds = when (kind) {
        7 -> settings.copy(scale = scale)
        else -> throw IllegalArgumentException("StyleAdjuster kind $kind")
    }
}
