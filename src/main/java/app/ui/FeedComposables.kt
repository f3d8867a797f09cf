package app.ui

import androidx.compose.runtime.Composable
import app.components.ActionRow
import app.components.HintText

/** Rows of the feed page. */
object FeedComposables {
    /** A row that starts something, e.g. signing in. */
    @Composable
    fun ActionItem(title: String, onClick: () -> Unit, subtitle: String? = null) =
        ActionRow(title, onClick, subtitle = subtitle)

    /** A caption under the feed's rows. */
    @Composable
    fun CaptionText(text: String) = HintText(text)
}
