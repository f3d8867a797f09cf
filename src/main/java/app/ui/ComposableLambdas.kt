/*
 * Holds ready-made composable slot contents, mostly button labels in a RowScope, plus one badge,
 * two card bodies and one lazy-list item. Each is a property of a singleton object, so it is built
 * once when the object is first used, and callers pass the same lambda instance on every
 * recomposition. Most labels resolve a string resource at composition time, so they follow the
 * current locale and configuration. Some labels use theme error colors. The microphone button
 * shares its vector icon through the cachedMicIcon property in app.detect, which the lambda fills
 * in on first use.
 */
package app.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.work.C_2
import app.detect.cachedMicIcon
import app.ui.cards.CardBody
import app.components.ColoredText
import app.components.InfoSection
import app.theme.LocalAppColors as LocalThemeColors

/**
 * Several properties resolve the same resource ID under different names, for example 2131755692,
 * 2131756809 and 2131755038. The prefix tells which button kind the lambda is written for.
 */
object ComposableLambdas {

    val textButtonLambda0: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756988))
    }

    /**
     * This label is a literal string rather than a resource, so it does not change with the device
     * locale.
     */
    val outlinedButtonLambda1: @Composable RowScope.() -> Unit = {
        Text("Refresh")
    }

    val buttonLambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755692))
    }

    val textButtonLambda3: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755692))
    }

    val outlinedButtonLambda4: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755672))
    }

    val outlinedButtonLambda5: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755674))
    }

    val textButtonLambda6: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756809))
    }

    val buttonLambda7: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756809))
    }

    /**
     * This label uses onErrorContainer, which is a different role from the error color on the
     * labels below. Changing one does not affect the other.
     */
    val textButtonLambda8: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756808), color = MaterialTheme.colorScheme.onErrorContainer)
    }

    val outlinedButtonLambda9: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755659))
    }

    val textButtonLambda10: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755699))
    }

    /**
     * The label is tinted with the scheme's error color, which sets it apart from the plain labels
     * around it. Button colors given by the caller do not override this explicit color.
     */
    val textButtonLambda11: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755679), color = MaterialTheme.colorScheme.error)
    }

    val textButtonLambda12: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755678), color = MaterialTheme.colorScheme.error)
    }

    val textButtonLambda13: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755038))
    }

    val buttonLambda14: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756562))
    }

    val textButtonLambda15: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756555), color = MaterialTheme.colorScheme.error)
    }

    val textButtonLambda16: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755038))
    }

    val textButtonLambda17: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756563))
    }

    /**
     * Badge is called with no content, so Material 3 draws it as a small dot with no text.
     */
    val badgedBoxLambda18: @Composable BoxScope.() -> Unit = {
        Badge()
    }

    /**
     * Any layout or styling of this card body lives in CardBody. This lambda only places it in the
     * card's column.
     */
    val rsCardLambda19: @Composable ColumnScope.() -> Unit = {
        CardBody()
    }

    /**
     * The first resource gets "4.62" as its format argument, filling the placeholder in the
     * resolved string. The three texts stack as a title, then 8dp of space, a body, then 12dp of
     * space, and a final line. That final line takes its color from the app's own theme colors
     * through LocalThemeColors, not from MaterialTheme.
     */
    val rsCardLambda20: @Composable ColumnScope.() -> Unit = {
        val string = stringResource(2131756512, "4.62")
        val titleStyle = MaterialTheme.typography.titleMedium
        Text(string, color = MaterialTheme.colorScheme.onSurface, style = titleStyle)
        Spacer(Modifier.height(8.dp))
        val string2 = stringResource(2131756510)
        val bodyStyle = MaterialTheme.typography.bodyMedium
        Text(string2, color = MaterialTheme.colorScheme.onSurface, style = bodyStyle)
        Spacer(Modifier.height(12.dp))
        val string3 = stringResource(2131756511)
        val themeColors = LocalThemeColors.current
        ColoredText(string3, themeColors.tertiary)
    }

    val outlinedButtonLambda21: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756556))
    }

    /**
     * Both strings are resolved in the item's composition and passed to InfoSection after the
     * value from C_2.M().
     */
    val lazyItemLambda22: @Composable LazyItemScope.() -> Unit = {
        InfoSection(C_2.M(), stringResource(2131756311), stringResource(2131756310))
    }

    val textButtonLambda23: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756308), color = MaterialTheme.colorScheme.error)
    }

    val textButtonLambda24: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755038))
    }

    val buttonLambda25: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756332))
    }

    /**
     * The icon is 18dp, followed by a 6dp gap and then the label. The content description is null,
     * so accessibility services skip the icon and read only the text.
     */
    val outlinedButtonLambda26: @Composable RowScope.() -> Unit = {
        // Filled microphone icon, built on first use and cached
        var micIcon = cachedMicIcon
        if (micIcon == null) {
            // materialIcon uses its default 24 by 24 viewport, and all path coordinates below are
            // in that space. autoMirror is false, so the icon is not flipped in right-to-left
            // layouts.
            micIcon = materialIcon(name = "Filled.Mic", autoMirror = false) {
                materialPath {
                    moveTo(12.0f, 14.0f)
                    curveToRelative(1.66f, 0.0f, 2.99f, -1.34f, 2.99f, -3.0f)
                    lineTo(15.0f, 5.0f)
                    curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                    reflectiveCurveTo(9.0f, 3.34f, 9.0f, 5.0f)
                    verticalLineToRelative(6.0f)
                    curveToRelative(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                    close()
                    moveTo(17.3f, 11.0f)
                    curveToRelative(0.0f, 3.0f, -2.54f, 5.1f, -5.3f, 5.1f)
                    reflectiveCurveTo(6.7f, 14.0f, 6.7f, 11.0f)
                    lineTo(5.0f, 11.0f)
                    curveToRelative(0.0f, 3.41f, 2.72f, 6.23f, 6.0f, 6.72f)
                    lineTo(11.0f, 21.0f)
                    horizontalLineToRelative(2.0f)
                    verticalLineToRelative(-3.28f)
                    curveToRelative(3.28f, -0.48f, 6.0f, -3.3f, 6.0f, -6.72f)
                    horizontalLineToRelative(-1.7f)
                    close()
                }
            }
            // The cache is written after the icon is built, so later calls find it non-null and
            // skip building the path again.
            cachedMicIcon = micIcon
        }
        Icon(micIcon, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(stringResource(2131756341))
    }

    val textButtonLambda27: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131755039))
    }

    val outlinedButtonLambda28: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756323))
    }

    val outlinedButtonLambda29: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131756134))
    }
}
