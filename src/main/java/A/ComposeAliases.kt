package A

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.PathBuilder

/*
 * t_2 is the class R8 outlined repeated call sequences into (see ../shared/maps/minified-names.tsv).
 * Lowered Compose code keeps calling its members; each one runs the sequence named beside it.
 */

/** R8's outline class. */
object t_2 {
    /** Composer.startReplaceGroup(key), Composer.endReplaceGroup(): the else branch of a when that throws NoWhenBranchMatchedException. */
    fun b(key: Int, composer: Composer, isNode: Boolean): NoWhenBranchMatchedException {
        composer.startReplaceGroup(key)
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        return NoWhenBranchMatchedException()
    }

    /** PathBuilder().moveTo(x, y). */
    fun c(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)

    /** Ends the open group (end(isNode)), starts the replace group key and reads Composer.rememberedValue. */
    fun d(key: Int, composer: Composer, isNode: Boolean): Any? {
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }

    /** stringResource(id) inside the replace group key. */
    fun e(composer: Composer, key: Int, id: Int, resourceComposer: Composer, isNode: Boolean): String {
        composer.startReplaceGroup(key)
        val text = app.compose.stringResource(id, resourceComposer)
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        return text
    }

    /** Spacer(Modifier.height(gap)) then stringResource(id). */
    fun f(modifier: Modifier, gap: Number, composer: Composer, id: Int, resourceComposer: Composer): String {
        app.compose.Spacer(composer, app.compose.height(modifier, gap))
        return app.compose.stringResource(id, resourceComposer)
    }

    /** String concatenation a + b. */
    fun j(a: String, b: String): String = a + b

    /** Ends the open group or node (end(isNode)), then Spacer(Modifier.height(gap)). */
    fun q(composer: Composer, isNode: Boolean, modifier: Modifier, gap: Number, spacerComposer: Composer) {
        if (isNode) composer.endNode() else composer.endReplaceGroup()
        app.compose.Spacer(spacerComposer, app.compose.height(modifier, gap))
    }

    /** Spacer(Modifier.height(gap)) then stringResource(id). */
    fun t(modifier: Modifier, gap: Number, composer: Composer, id: Int, resourceComposer: Composer): String =
        f(modifier, gap, composer, id, resourceComposer)
}
