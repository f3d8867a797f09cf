package j2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.components.BodyText
import app.components.SectionTitle
import app.components.SettingsCard
import app.components.composeOn

/*
 * R8 merged several of the app's own composables into j2.s_2 (see
 * ../shared/maps/minified-names.tsv); the lowered callers keep these names, each forwarding to
 * the app composable it stands for. These two have no one app composable that takes the lowered
 * arguments (SettingsCard's content is a ColumnScope lambda; w is a title and a body), so they stay.
 */
object s_2 {
    /**
     * SettingsCard(modifier, content): [content] is a composable lambda on the card's column.
     * Bit 0 of [default] leaves the modifier out; [spacing] (bit 1) is the card's inner padding,
     * which SettingsCard fixes.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun n(modifier: Modifier?, spacing: Float, content: Function3<*, *, *, *>, composer: Composer, changed: Int, default: Int) {
        composeOn(composer) {
            SettingsCard(modifier ?: Modifier) {
                // A ComposableLambda reports arity 2 to Kotlin's function-type casts, so it is
                // called through its own interface.
                if (content is ComposableLambda) content.invoke(this, currentComposer, 0)
                else (content as Function3<ColumnScope, Composer, Int, Any?>).invoke(this, currentComposer, 0)
            }
        }
    }

    /** A screen's heading: [title] over its [body] text. Bit 2 of [default] leaves the modifier out. */
    @Suppress("UNUSED_PARAMETER")
    fun w(title: String, body: String, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
        composeOn(composer) {
            SectionTitle(title, modifier ?: Modifier)
            BodyText(body)
        }
    }
}
