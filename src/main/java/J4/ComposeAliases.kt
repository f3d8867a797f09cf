package J4

/*
 * Kotlin's function interfaces under the names R8 gave them in package J4 (see
 * ../shared/maps/minified-names.tsv). Lowered code keeps these names in its types and casts.
 */

/** kotlin.jvm.functions.Function0. */
typealias a_2 = Function0<*>

/** kotlin.jvm.functions.Function1. */
typealias c_2 = Function1<Any?, Any?>

/** kotlin.jvm.functions.Function2. */
typealias e_2 = Function2<Any?, Any?, Any?>

/** kotlin.jvm.functions.Function3. */
typealias f_2 = Function3<Any?, Any?, Any?, Any?>

/** kotlin.jvm.functions.Function4. */
typealias g = Function4<Any?, Any?, Any?, Any?, Any?>
