package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.components.SectionTitle
import app.components.StatusBadge
import app.components.composeOn
import app.theme.LocalAppColors

/** The head of a feature card: its title, and its state (on in the success colour) at the end. */
object StatusHeader {
    /** (title, status, enabled, composer, changed). */
    @JvmStatic
    fun show(title: String, status: String, enabled: Boolean, composer: Composer, changed: Int) =
        composeOn(composer) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                SectionTitle(title, Modifier.weight(1f))
                Spacer(Modifier.width(8.dp))
                val colors = LocalAppColors.current
                StatusBadge(status, if (enabled) colors.success else colors.inactive)
            }
        }
}
