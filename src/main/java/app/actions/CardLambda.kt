/*
 * Renders card contents inside a Compose column scope, with the integer kind picking one of two
 * layouts. Kind 0 builds its own column layout node by hand: it sets the measure policy, locals,
 * key hash and modifier, adds a title text only when title is non-null, and then runs the content.
 * Any other kind draws a card title and a spacer through Components and Spacers and runs the
 * content directly in the caller's scope. Both paths skip themselves when the change flags and the
 * composer allow it.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import app.components.Components
import composable.ContentLambda
import androidx.compose.foundation.layout.Arrangement as Arrangements
import androidx.compose.foundation.layout.ColumnScope as ColumnReceiver
import layout.Columns
import layout.Spacers
import material.Labels
import app.theme.AppColors as Palette
import app.theme.AppTheme as PaletteLocals
import material.TypeScale
import material.TypeScaleLocals
import node.NodeOps
import runtime.ComposeOps
import androidx.compose.runtime.Composer as GroupComposer
import ui.Alignments
import androidx.compose.ui.Modifier.Companion as BaseModifier
import ui.ModifierMaterializer
import app.compose.*
import app.compose.*

/**
 * Card lambda; kind 0 shows the optional title and content, kind 1 the rs card.
 */
class CardLambda(
    val title: String?,
    val content: ContentLambda,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as ColumnReceiver
                val composer = p2 as GroupComposer
                val changed = (p3 as Number).toInt()
                // Skips only when the masked flags equal 16 and the composer is skipping: changed
                // = 16 can skip, while changed = 17 masks to 17 and always composes.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val padded = b_2.g(BaseModifier.instance, 16)
                    val columnPolicy = Columns.columnMeasurePolicy(Arrangements.spacedBy(8), Alignments.columnAlignment, composer, 6)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, padded)
                    val nodeFactory = NodeOps.factory
                    // The node must be started before it is created or reused, and every
                    // setNodeValue below updates the node just opened; the later end(true) closes
                    // it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeOps.setNodeValue(NodeOps.setMeasurePolicy, composer, columnPolicy)
                    ComposeOps.setNodeValue(NodeOps.setLocalMap, composer, localMap)
                    val setKeyHash = NodeOps.setKeyHash
                    // The key hash is written on first insert or when it differs from the
                    // remembered value, so an unchanged hash costs no node update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash as Any?.(Int) -> Unit)
                    }
                    ComposeOps.setNodeValue(NodeOps.setModifier, composer, materialized)
                    val columnReceiver = ComposeInternals.ColumnScopeInstance
                    // The replace group wraps the optional title, so the slot structure stays the
                    // same whether or not title is null.
                    composer.startReplaceGroup(-1243483087)
                    val cardTitle = title
                    if (cardTitle != null) {
                        val style = (composer.consume(TypeScaleLocals.local) as TypeScale).title
                        Labels.text(cardTitle, null, (composer.consume(PaletteLocals.local) as Palette).accentColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, style, composer, 0, 0, 65530)
                    }
                    composer.end(false)
                    content.invoke(columnReceiver, composer, 6)
                    composer.end(true)
                }
            }
            else -> {
                val scope = p1 as ColumnReceiver
                val composer = p2 as GroupComposer
                val changed = (p3 as Number).toInt()
                // When bits 6 are clear, the scope's change state is folded in: changed = 0 with a
                // changed scope gives 4, and with an unchanged scope gives 2. changed = 18 keeps
                // 18 and, masked by 0x13, can skip.
                val flags = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((flags and 0x13) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    Components.cardTitle(0, 6, 0L, composer, null, title)
                    Spacers.spacer(composer, c_2.f(BaseModifier.instance, 6))
                    // Only the bits under mask 0xe reach the content, so flags 4 passes 4 and
                    // flags 18 passes 2.
                    content.invoke(scope, composer, flags and 0xe)
                }
            }
        }
        return Unit
    }
}
