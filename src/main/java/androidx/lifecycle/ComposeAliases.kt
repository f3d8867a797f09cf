package androidx.lifecycle

/*
 * A lifecycle type under the name R8 gave it (see ../shared/maps/minified-names.tsv).
 */

/** androidx.lifecycle.LifecycleOwner. */
typealias w_2 = LifecycleOwner

/** androidx.lifecycle.LifecycleOwner (as the composition local hands it out). */
typealias u_2 = LifecycleOwner
