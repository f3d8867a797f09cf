package app.ui

import java.util.Locale

// Formats a number of minutes without decimals, e.g. "12 min".
public class MinutesFormatter : (Double) -> String {
    override fun invoke(p1: Double): String {
        val minutes = p1.toDouble()
        // %.0f rounds half up, so 12.5 gives "13 min". Digits follow the device's default locale.
        return String.format(Locale.getDefault(), "%.0f min", minutes)
    }

    companion object {
        @JvmField
        val INSTANCE: MinutesFormatter = MinutesFormatter()
    }
}
