/*
 * Holds a download's file, byte count and error text; file and error may be null.
 */
package app.ride

import java.io.File

data class DownloadResult(
    val file: File?,
    val bytes: Long,
    val error: String?,
) {
    override fun toString(): String = "Result(file=$file, bytes=$bytes, error=$error)"
}
