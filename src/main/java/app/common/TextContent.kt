package app.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.components.composeOn

/**
 * A composable lambda that shows one text: [label] (kind 6: a navigation bar item's label; kind 4:
 * a button's label). Both kinds draw the text in the surrounding content style.
 */
class TextContent(val label: String, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composeOn(composer) { Text(label) }
        }
        return Unit
    }
}
