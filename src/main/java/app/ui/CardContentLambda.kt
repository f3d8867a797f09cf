/*
 * Renders a card's action buttons by variant: 0 gives four buttons, and any other value gives one
 * button in the secondary style.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.widgets.Buttons

// Action buttons shown inside a card; each click handler is remembered per callback.
class CardContentLambda(val variant: Int, val onClick: (Any?) -> Unit) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        if (variant == 0) {
            // Keying remember on onClick keeps each ClickHandler across recompositions and
            // rebuilds it only when a different onClick arrives. Each button passes its own first
            // argument.
            Buttons.ActionButton(stringResource(2131756571), remember(onClick) { ClickHandler(5, onClick) })
            Buttons.ActionButton(stringResource(2131756573), remember(onClick) { ClickHandler(6, onClick) })
            Buttons.ActionButton(stringResource(2131756572), remember(onClick) { ClickHandler(7, onClick) })
            Buttons.ActionButton(stringResource(2131756574), remember(onClick) { ClickHandler(8, onClick) })
        } else {
            Buttons.ActionButton(stringResource(2131755477), remember(onClick) { ClickHandler(9, onClick) }, style = Buttons.secondaryStyle())
        }
        return
    }
}
