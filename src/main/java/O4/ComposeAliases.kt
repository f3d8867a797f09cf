package O4

/*
 * Names R8 gave in package O4 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** kotlin.ranges.IntRange. */
typealias i = IntRange

/** IntRange(start, endInclusive); the third argument is the tag of the class R8 merged it with. */
fun i(start: Int, endInclusive: Int, tag: Int): IntRange = IntRange(start, endInclusive)

/** IntRange.EMPTY. */
val IntRange.Companion.d: IntRange get() = IntRange.EMPTY

/** kotlin.ranges.IntProgression. */
typealias g = IntProgression

/** IntProgression.first. */
val IntProgression.a: Int get() = first

/** IntProgression.last. */
val IntProgression.b: Int get() = last

/** IntProgression.step. */
val IntProgression.c: Int get() = step

/** kotlin.ranges.ClosedFloatingPointRange of Double. */
typealias d_2 = ClosedFloatingPointRange<Double>

/** kotlin.ranges.ClosedFloatingPointRange of Float. */
typealias e_2 = ClosedFloatingPointRange<Float>

/** ClosedFloatingPointRange.start. */
val <T : Comparable<T>> ClosedFloatingPointRange<T>.a: T get() = start

/** ClosedFloatingPointRange.endInclusive. */
val <T : Comparable<T>> ClosedFloatingPointRange<T>.b: T get() = endInclusive

/** ClosedFloatingPointRange.lessThanOrEquals. */
fun <T : Comparable<T>> ClosedFloatingPointRange<T>.d(a: T, b: T): Boolean = lessThanOrEquals(a, b)

/** ClosedFloatingPointRange.isEmpty. */
fun <T : Comparable<T>> ClosedFloatingPointRange<T>.c(): Boolean = isEmpty()
