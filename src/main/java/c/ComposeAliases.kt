package c

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner

/*
 * androidx.activity names R8 gave in package c (see ../shared/maps/minified-names.tsv). Lowered
 * Compose code keeps calling these names; each one stands for the real member named beside it.
 */

/** androidx.activity.OnBackPressedDispatcherOwner. */
typealias w_2 = OnBackPressedDispatcherOwner

/** OnBackPressedDispatcherOwner.onBackPressedDispatcher. */
fun OnBackPressedDispatcherOwner.a(): OnBackPressedDispatcher = onBackPressedDispatcher
