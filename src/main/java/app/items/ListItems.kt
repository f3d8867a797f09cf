package app.items

/*
 * The entries of the pickers whose choice lambdas R8 grouped into app.actions.ActionRunnable
 * (kinds 2, 3, 4); the pickers themselves are not in the tree, so these carry only what the
 * lambdas read.
 */

/** An entry of a list whose checked entries are handed on together, by [id]. */
data class ListEntry(val id: Any?)

/** A category chosen in a picker (kind 3). */
data class Category(val name: String)

/** A record chosen in a picker (kind 4). */
data class Record(val id: Any?)
