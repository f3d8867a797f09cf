package app.screens

import androidx.compose.runtime.Composer
import app.actions.CardData
import java.time.ZoneId

/** The current-shift card ([advisor.TimeZoneDialog]) under the package DeclineListItem imports it from. */
fun TimeZoneDialog(
    state: CardData, zone: ZoneId, onStart: (Double?) -> Any?, onPause: () -> Any?, onResume: () -> Any?,
    onTimer: () -> Any?, onEdit: () -> Any?, composer: Composer, changed: Int,
) = advisor.TimeZoneDialog(state, zone, onStart, onPause, onResume, onTimer, onEdit, composer, changed)
