/*
 * Serves as a placement callback. invoke receives a placement scope and passes each Placeable in
 * the list, in list order, to the place, placeRelative or placeRelativeWithLayer helper from
 * app.compose. Mode 0 differs and takes an index instead of a scope.
 */
package app.actions

import java.util.ArrayList
import androidx.compose.ui.layout.Placeable
import app.compose.*

// The mode selects the scope call applied to every item at offset 0, 0.
class ListInvoker(
	@JvmField val mode: Int,
	@JvmField val items: ArrayList<Placeable?>
) : (Any?) -> Any? {
	override fun invoke(input: Any?): Any? {
		when (mode) {
			0 -> {
				// Reads the element at the index and returns null rather than Unit; an index
				// outside the list throws.
				items[(input as Number).toInt()]
				return null
			}

			3 -> {
				val state = input as Placeable.PlacementScope
				// lastIndex is -1 for an empty list, so the loop is skipped; otherwise this visits
				// the same items as mode 2.
				val last = items.lastIndex
				if (last >= 0) {
					for (index in 0..last) {
						placeRelative(state, items[index], 0, 0)
					}
				}
			}

			// Modes 1 and 4 both use place, and modes 2 and 3 both use placeRelative.
			1 -> {
				val state = input as Placeable.PlacementScope
				for (index in items.indices) {
					place(state, items[index], 0, 0)
				}
			}

			2 -> {
				val state = input as Placeable.PlacementScope
				for (index in items.indices) {
					placeRelative(state, items[index], 0, 0)
				}
			}

			4 -> {
				val state = input as Placeable.PlacementScope
				for (index in items.indices) {
					place(state, items[index], 0, 0)
				}
			}

			else -> {
				// Any mode other than 0 to 4 uses placeRelativeWithLayer.
				val state = input as Placeable.PlacementScope
				for (index in items.indices) {
					placeRelativeWithLayer(state, items[index], 0, 0)
				}
			}
		}
		return Unit
	}
}
