package app.tags

/** A tag: a marker type with no members of its own (EmptyTag is the plain one). */
interface Tag
