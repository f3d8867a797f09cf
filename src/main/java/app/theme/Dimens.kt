package app.theme

import androidx.compose.ui.unit.dp

/** Sizes shared by the app's cards and chips. */
object Dimens {
    /** Corner of a card. */
    val CornerRadius = 12.dp

    /** Corner of a chip, a tag or a small box inside a card. */
    val smallCorner = 8.dp
}
