package W3

import androidx.collection.LruCache

/*
 * androidx.collection.LruCache under the name R8 gave it (../shared/maps/minified-names.tsv).
 */

/** androidx.collection.LruCache. */
typealias d_2<K, V> = LruCache<K, V>
