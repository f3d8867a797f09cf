package D4

/*
 * kotlin.collections' classes under the names R8 gave them in package D4 (see
 * ../shared/maps/minified-names.tsv).
 */

/** kotlin.collections.AbstractList (e.g. an enum's entries). */
typealias b_2 = kotlin.collections.AbstractList<Any?>
