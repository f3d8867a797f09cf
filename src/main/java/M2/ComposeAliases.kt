package M2

import app.theme.AppColors

/*
 * Names R8 gave in package M2 (see ../shared/maps/minified-names.tsv): the app theme's colour
 * roles and the composition local that holds them. Lowered code reads the roles as packed
 * colours (`Color.value`), hence the Long views below.
 */

/** app.theme.AppColors. */
typealias t_2 = AppColors

/** AppColors.accent, packed: a status that carries a verdict. */
val AppColors.l: Long get() = accent.value.toLong()

/** AppColors.warning, packed: skipped or ended. */
val AppColors.j: Long get() = warning.value.toLong()

/** AppColors.mutedText, packed: off, not armed or unknown. */
val AppColors.n: Long get() = mutedText.value.toLong()

/** AppColors.success, packed: ready. */
val AppColors.h: Long get() = success.value.toLong()
