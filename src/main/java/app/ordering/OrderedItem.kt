package app.ordering

/** An item with its place in a list ([app.speed.SortComparator] kind 6 orders by it). */
interface OrderedItem {
    val order: Int
}
