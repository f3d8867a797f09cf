package font

import androidx.compose.ui.text.font.FontWeight

/** FontWeight.Companion's weights under the readable names the lowered cards import (app/actions/ReportSectionLambda.kt). */
object Weights {
    /** FontWeight.SemiBold, the weight of a card's headline figure. */
    val strong: FontWeight get() = FontWeight.SemiBold
}
