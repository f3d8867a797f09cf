/*
 * Walks a ScreenNode tree depth-first with an explicit stack and collects trimmed texts until a
 * depth, node-count or time limit stops it. It also formats distances, fares and rates for a
 * market. Each node is read when pushed, so the loop only fetches the next child of the stack top,
 * and every node call that throws is treated as giving no value.
 */
package app.market

import kotlin.jvm.internal.Ref
import java.util.Locale

object TextWalker {
    private const val MAX_DEPTH = 80
    private const val MAX_NODES = 2500
    private const val MAX_MILLIS = 1500L
    private const val KM_PER_MI = 1.609344

    // Depth-first walk collecting node texts, bounded by depth, node count and elapsed time
    fun walk(root: ScreenNode?, texts: MutableList<String> = mutableListOf()): WalkResult {
        val start = System.nanoTime() / 1_000_000L
        root ?: return WalkResult(texts, 0, null, 0L)
        val visited = Ref.IntRef()
        val stack = ArrayDeque<QueueEntry>()
        var truncation: TruncationReason? = null

        visit(visited, stack, texts, root, 0)

        while (stack.isNotEmpty()) {
            val parent = stack.last()
            // A failing count is read as zero, so that node is popped.
            val childCount = runCatching { parent.node.getChildCount() }.getOrDefault(0)
            if (parent.childIndex >= childCount) {
                stack.removeLast()
                continue
            }
            val childDepth = parent.depth + 1
            // Nodes at depth 80 are visited, but their children at depth 81 are not. The first
            // such cut is kept as DEPTH, and the walk goes on with other branches.
            if (childDepth > MAX_DEPTH) {
                if (truncation == null) truncation = TruncationReason.DEPTH
                stack.removeLast()
                continue
            }
            // Checked before each fetch, so at most 2500 nodes are visited, the root included;
            // NODES or TIME replace any earlier DEPTH reason.
            if (visited.element >= MAX_NODES) {
                truncation = TruncationReason.NODES
                break
            }
            if ((System.nanoTime() / 1_000_000L) - start > MAX_MILLIS) {
                truncation = TruncationReason.TIME
                break
            }

            // The cursor advances before the fetch, so a child that throws or is null is skipped
            // instead of being retried endlessly.
            val childIndex = parent.childIndex++
            val child = runCatching { parent.node.getChild(childIndex) }.getOrNull() ?: continue
            visit(visited, stack, texts, child, childDepth)
        }

        return WalkResult(texts, visited.element, truncation, (System.nanoTime() / 1_000_000L) - start)
    }

    private fun visit(
        visited: Ref.IntRef,
        stack: ArrayDeque<QueueEntry>,
        texts: MutableList<String>,
        node: ScreenNode,
        depth: Int,
    ) {
        visited.element++
        runCatching { addText(texts, node.getText()) }
        runCatching { addText(texts, node.getContentDescription()) }
        runCatching { addText(texts, node.getLabel()) }
        // Pushing makes this node the next one whose children are explored.
        stack.addLast(QueueEntry(node, depth))
    }

    private fun addText(out: MutableList<String>, value: CharSequence?) {
        val text = value?.toString()?.trim().orEmpty()
        // Drops blanks and adjacent repeats only, so a node whose text and description are both
        // "Go" adds one entry.
        if (text.isEmpty() || out.lastOrNull() == text) return
        out += text
    }

    fun formatDistance(value: Double, market: Market = MarketRegistry.currentMarket, decimals: Int = 1): String {
        val raw = if (value.isInfinite() || value.isNaN()) 0.0 else value
        // Values arrive in km; in a MI market, 16.09344 becomes "10.0" followed by the unit label.
        val unitValue = if (market.unit == FareUnit.MI) raw / KM_PER_MI else raw
        val number = "%.${decimals.coerceIn(0, 3)}f".format(Locale.ROOT, unitValue).toDisplayDecimal(market)
        return "$number ${market.unit.label}"
    }

    fun formatFare(value: Double, market: Market = MarketRegistry.currentMarket, decimals: Int = 2): String {
        val number = formatNumber(value, market, decimals)
        val symbol = market.symbol
        // A symbol placed after the number, or one longer than one character, gets a space; a
        // single-character one is joined, so "$" and 12.5 give "$12.50".
        return when {
            market.symbolAfter -> "$number $symbol"
            symbol.length > 1 -> "$symbol $number"
            else -> "$symbol$number"
        }
    }

    fun formatNumber(value: Double, market: Market, decimals: Int): String {
        val raw = if (value.isInfinite() || value.isNaN()) 0.0 else value
        // Locale.ROOT always gives a dot, which is swapped for a comma where the market uses one.
        val number = "%.${decimals.coerceIn(0, 4)}f".format(Locale.ROOT, raw)
        return if (market.decimalComma) number.replace('.', ',') else number
    }

    fun formatRate(value: Double, market: Market = MarketRegistry.currentMarket, decimals: Int = 0): String =
        formatFare(value, market, decimals) + "/h"

    fun formatPerDistance(value: Double, market: Market = MarketRegistry.currentMarket): String {
        // A per-km price in a mile market is scaled up, so 1.00 per km shows as 1.61 per mile.
        val displayValue = if (market.isMiles()) value * KM_PER_MI else value
        return formatFare(displayValue, market, 2) + if (market.isMiles()) "/mi" else "/km"
    }

    private fun String.toDisplayDecimal(market: Market): String =
        if (market.decimalComma) replace('.', ',') else this
}
