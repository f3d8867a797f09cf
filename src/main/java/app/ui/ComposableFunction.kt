package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** A card's body drawn inside its host's column (the cards' lambda classes). */
interface ComposableFunction {
    @Composable
    fun invoke(scope: ColumnScope)
}
