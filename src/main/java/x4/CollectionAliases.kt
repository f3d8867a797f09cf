package x4

/*
 * kotlin.collections' functions under the names R8 gave them in package x4 (see
 * ../shared/maps/minified-names.tsv); R8 reordered some parameters, each member names the real one.
 */

/** CollectionsKt (___CollectionsKt). */
object o_2 {
    /** take(Iterable, Int). */
    fun <T> a0(items: Iterable<T>, n: Int): List<T> = items.take(n)

    /** takeLast(List, Int), count first. */
    fun <T> b0(n: Int, items: List<T>): List<T> = items.takeLast(n)

    /** sortedWith(Iterable, Comparator), comparator first. */
    fun <T> X(comparator: Comparator<in T>, items: Iterable<T>): List<T> = items.sortedWith(comparator)

    /** reversed(Iterable). */
    fun <T> T(items: Iterable<T>): List<T> = items.reversed()

    /** toList(Iterable). */
    fun <T> f0(items: Iterable<T>): List<T> = items.toList()

    /**
     * joinToString$default(Iterable, separator, prefix, postfix, limit, truncated, transform, mask):
     * a set bit of [mask] takes that parameter's default (1 separator, 2 prefix, 4 postfix,
     * 8 limit, 16 truncated, 32 transform).
     */
    fun <T> J(
        items: Iterable<T>,
        separator: CharSequence?,
        prefix: CharSequence?,
        postfix: CharSequence?,
        transform: ((T) -> CharSequence)?,
        mask: Int,
    ): String = items.joinToString(
        separator = if (mask and 1 != 0) ", " else separator!!,
        prefix = if (mask and 2 != 0) "" else prefix!!,
        postfix = if (mask and 4 != 0) "" else postfix!!,
        transform = if (mask and 32 != 0) null else transform,
    )
}

/** CollectionsKt (__IterablesKt). */
object r_2 {
    /** collectionSizeOrDefault(Iterable, Int). */
    fun o(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

/** CollectionsKt (__CollectionsKt). */
object q_2 {
    /** throwIndexOverflow(): an index past Int.MAX_VALUE. */
    fun n(): Nothing = throw ArithmeticException("Index overflow has happened.")
}
