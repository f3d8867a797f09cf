package d

import androidx.activity.compose.ManagedActivityResultLauncher

/*
 * Names R8 gave in package d (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.activity.compose.ManagedActivityResultLauncher. */
typealias i = ManagedActivityResultLauncher<Any?, *>

/** ActivityResultLauncher.launch. */
fun ManagedActivityResultLauncher<Any?, *>.Q(input: Any?) = launch(input)
