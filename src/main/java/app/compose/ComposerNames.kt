@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/*
 * Composer members and companions under the readable names the lowered report and shift cards
 * (app/actions/ReportSectionLambda.kt) call them by; each stands for the real member beside it.
 */

/** Composer.skipping. */
fun Composer.isSkipping(): Boolean = skipping

/** ComposerImpl.end(isNode): true is Composer.endNode, false Composer.endReplaceGroup. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** Composer.currentCompositionLocalMap. */
fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

/** The Modifier companion itself (R8 kept it as the `instance` field). */
val Modifier.Companion.instance: Modifier get() = this

/** Arrangement.spacedBy(Dp) called with a plain number of dp. */
fun Arrangement.spacedBy(space: Int): Arrangement.HorizontalOrVertical = spacedBy(Dp(space.toFloat()))
