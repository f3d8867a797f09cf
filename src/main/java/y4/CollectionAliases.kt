package y4

/*
 * kotlin.collections.builders' classes under the names R8 gave them in package y4 (see
 * ../shared/maps/minified-names.tsv).
 */

/**
 * kotlin.collections.builders.MapBuilder (internal: what buildMap returns), seen by its callers
 * as the Map it builds: the request headers handed on with a backup upload.
 */
typealias e_2 = Map<String, String>
