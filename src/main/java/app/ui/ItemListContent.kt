package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

/**
 * The list content: an empty-state item when [items] is empty, then one keyed row per entry.
 */
private class ItemListContent(
  private val items: MutableState<List<ListEntry>>,
  private val selectedId: Long,
  private val sortMode: MutableState<*>,
  private val filter: MutableState<*>,
  private val tripsState: MutableState<*>,
  private val zoneState: MutableState<*>
) : (LazyListScope) -> Unit {
  override fun invoke(e: LazyListScope) {
    // The hint is added alongside the rows, not instead of them; with an empty list the items call
    // below adds nothing.
    if (items.value.isEmpty()) {
      e.item { EmptyListHint() }
    }
    val i = items.value
    // Keys must be unique across entries, since Compose rejects duplicate keys in a lazy list.
    e.items(i, key = { entry -> entry.key }) { entry ->
      ItemListRow(entry, selectedId, sortMode, filter, tripsState, zoneState)
    }
  }
}
