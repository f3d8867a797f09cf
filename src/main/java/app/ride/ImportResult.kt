/*
 * An immutable holder for an import's counts, file-name lists and tooLarge flag.
 */
package app.ride

data class ImportResult(
    val inserted: Int,
    val parsed: Int,
    val fileNames: List<String>,
    val skippedNames: List<String>,
    val removed: Int,
    val paid: Int,
    val tooLarge: Boolean,
    val badRows: Int,
)
