package app.decline

/** A site identified by its postal FSA, with a display name and a fast flag. */
data class Site(@JvmField val fsa: String, val name: String, val fast: Boolean)
