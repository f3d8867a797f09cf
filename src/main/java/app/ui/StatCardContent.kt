package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.decline.TripSummary
import app.market.TextWalker
import com.galletia.ridesentinel.R

// Content of the stat cards; [kind] selects which part of [stats] is listed.
@Composable
internal fun ColumnScope.StatCardContent(kind: Int, stats: TripSummary) {
    // Kind 0 shows the headline, 1 the best hours, 2 the worst hours and 3 the best drop-off
    // zones. Any other value shows the worst zones.
    when (kind) {
        0 -> {
            val f = TextWalker
            // Per-hour rates are shown with no decimals. The median fare uses the formatter's
            // default.
            Text(stringResource(R.string.f_boost_headline, stats.totalTrips, f.formatFare(stats.overallPerHour, decimals = 0), f.formatFare(stats.medianFare)))
        }
        1 -> stats.bestHours.forEach { h ->
            // Three-letter day name for day numbers 1 (Sun) to 7 (Sat).
            val f = TextWalker; val i = (h.dayOfWeek.coerceIn(1, 7) - 1) * 3; val day = "SunMonTueWedThuFriSat".substring(i, i + 3)
            Text(stringResource(R.string.f_boost_hour_line, day, h.hour, f.formatFare(h.avgPerHour, decimals = 0), h.trips), fontSize = 13.sp)
        }
        // Same day mapping as the best hours. An empty list shows no lines.
        2 -> stats.worstHours.forEach { h ->
            val f = TextWalker; val i = (h.dayOfWeek.coerceIn(1, 7) - 1) * 3; val day = "SunMonTueWedThuFriSat".substring(i, i + 3)
            Text(stringResource(R.string.f_boost_hour_line, day, h.hour, f.formatFare(h.avgPerHour, decimals = 0), h.trips), fontSize = 13.sp)
        }
        3 -> stats.bestDropoffZones.forEach { z ->
            Text(stringResource(R.string.f_boost_zone_line, z.name, z.fsa, TextWalker.formatFare(z.avgPerHour, decimals = 0)), fontSize = 13.sp)
        }
        else -> stats.worstDropoffZones.forEach { z ->
            Text(stringResource(R.string.f_boost_zone_line, z.name, z.fsa, TextWalker.formatFare(z.avgPerHour, decimals = 0)), fontSize = 13.sp)
        }
    }
}
