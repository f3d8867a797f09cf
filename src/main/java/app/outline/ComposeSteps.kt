package app.outline

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.composeOn

/**
 * Steps that the lowered screens repeat between their own calls (R8 had moved each run into one
 * shared method): a vertical gap, then a string resource; closing the open group, then a gap;
 * a string resource in its own group. The composer comes twice, as R8 left the calls.
 */
object ComposeSteps {
    /** A gap of [gap] dp under the previous child, then the text of [resId]. */
    @JvmStatic
    fun spacerAndString(modifier: Modifier, gap: Float, composer: Composer, resId: Int, composer2: Composer): String {
        composeOn(composer) { Spacer(modifier.height(gap.dp)) }
        return string(resId, composer2)
    }

    @JvmStatic
    fun spacerAndString(modifier: Modifier, gap: Int, composer: Composer, resId: Int, composer2: Composer): String =
        spacerAndString(modifier, gap.toFloat(), composer, resId, composer2)

    /** Closes the open group (a node when [node]), then a gap of [gap] dp. */
    @JvmStatic
    fun endAndSpacer(composer: Composer, node: Boolean, modifier: Modifier, gap: Float, composer2: Composer) {
        if (node) composer.endNode() else composer.endReplaceGroup()
        composeOn(composer2) { Spacer(modifier.height(gap.dp)) }
    }

    /** The text of [resId] read inside a replace group with [key]; the group is a node when [node]. */
    @JvmStatic
    fun groupString(composer: Composer, key: Int, resId: Int, composer2: Composer, node: Boolean): String {
        composer.startReplaceGroup(key)
        val text = string(resId, composer2)
        if (node) composer.endNode() else composer.endReplaceGroup()
        return text
    }

    // The same steps under the names other screens call them by.
    @JvmStatic
    fun paddedString(modifier: Modifier, gap: Float, composer: Composer, resId: Int, composer2: Composer) =
        spacerAndString(modifier, gap, composer, resId, composer2)

    @JvmStatic
    fun spacerThenString(modifier: Modifier, gap: Float, composer: Composer, resId: Int, composer2: Composer) =
        spacerAndString(modifier, gap, composer, resId, composer2)

    @JvmStatic
    fun gapThenString(modifier: Modifier, gap: Float, composer: Composer, resId: Int, composer2: Composer) =
        spacerAndString(modifier, gap, composer, resId, composer2)

    @JvmStatic
    fun spacedString(modifier: Modifier, gap: Int, composer: Composer, resId: Int, composer2: Composer) =
        spacerAndString(modifier, gap, composer, resId, composer2)

    @JvmStatic
    fun spacedStringResource(modifier: Modifier, gap: Int, composer: Composer, resId: Int, composer2: Composer) =
        spacerAndString(modifier, gap, composer, resId, composer2)

    @JvmStatic
    fun closeGroupThenSpacer(composer: Composer, node: Boolean, modifier: Modifier, gap: Float, composer2: Composer) =
        endAndSpacer(composer, node, modifier, gap, composer2)

    private fun string(resId: Int, composer: Composer): String {
        var text = ""
        composeOn(composer) { text = stringResource(resId) }
        return text
    }
}
