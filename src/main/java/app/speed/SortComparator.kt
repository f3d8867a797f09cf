/*
 * Orders values by a kind fixed at construction, and each kind casts both arguments to one type:
 * road distance, tile entry pairs, string lengths longest first, ordered items, replay or event
 * timestamps, or integer map values. An argument of the wrong type for the kind throws
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.speed

import app.ordering.OrderedItem
import com.google.mlkit.vision.text.latin.TextRecognizerOptions as RecognizerDefaults
import app.tiles.TileEntry
import com.google.android.gms.common.internal.Preconditions as H_2

// Picks one of several orderings by kind
public class SortComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(lhs: Any?, rhs: Any?): Int {
        when (kind) {
            // Nearer roads sort first.
            0 -> return compareValues((lhs as RoadInfo).distance, (rhs as RoadInfo).distance)
            1 -> {
                val left = lhs as TileEntry
                val right = rhs as TileEntry
                H_2.checkNotNull(left)
                H_2.checkNotNull(right)
                // Compares first, and compares second only on a tie.
                if (left.first != right.first) {
                    return if (left.first < right.first) -1 else 1
                }
                if (left.second == right.second) {
                    return 0
                }
                return if (left.second < right.second) -1 else 1
            }
            // Kinds 2 to 5 pass the arguments swapped so longer strings come first; for example,
            // "abc" sorts before "ab".
            2 -> return compareValues((rhs as String).length, (lhs as String).length)
            3 -> return compareValues((rhs as String).length, (lhs as String).length)
            // Whitespace is not counted, so "a b" and "ab" compare equal.
            4 -> return compareValues(
                (rhs as String).filterNot { it.isWhitespace() }.length,
                (lhs as String).filterNot { it.isWhitespace() }.length
            )
            // Compares the length of each pair's first element, which must be a String.
            5 -> return compareValues(((rhs as Pair<*, *>).first as String).length, ((lhs as Pair<*, *>).first as String).length)
            6 -> return compareValues((lhs as OrderedItem).order, (rhs as OrderedItem).order)
            7 -> return compareValues((lhs as io.sentry.android.replay.ReplayFrame).timestamp, (rhs as io.sentry.android.replay.ReplayFrame).timestamp)
            8 -> return compareValues((lhs as io.sentry.rrweb.RRWebEvent).timestamp, (rhs as io.sentry.rrweb.RRWebEvent).timestamp)
            else -> {
                // Any other kind sorts map entries by Int value, ascending.
                val leftEntry = lhs as Map.Entry<*, *>
                val rightEntry = rhs as Map.Entry<*, *>
                RecognizerDefaults.DEFAULT_OPTIONS
                return (leftEntry.value as Int).compareTo(rightEntry.value as Int)
            }
        }
    }
}
