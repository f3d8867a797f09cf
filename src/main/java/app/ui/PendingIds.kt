/*
 * Holds a set of pending ids and prints as Pending(ids=...).
 */
package app.ui

data class PendingIds(val ids: Set<Any>) {
    override fun toString(): String = "Pending(ids=$ids)"
}
