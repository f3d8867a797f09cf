package alert

import android.content.Context
import com.galletia.ridesentinel.R

/** Loads the pill texts from the resources of [context]'s configuration (reloaded on a locale change). */
object PillLabels {
    @JvmStatic
    fun load(context: Context): PillTexts = PillTexts(
        context.getString(R.string.verdict_take),
        context.getString(R.string.verdict_pass),
        context.getString(R.string.verdict_your_call),
    )
}
