/*
 * Wraps one ZIP entry's stream and counts decompressed bytes per entry and, through a shared
 * one-element array, across the whole archive. Going over either cap throws
 * FlaggedArgumentException.
 */
package app.ride

import java.io.InputStream
import java.util.zip.ZipInputStream

class SafeZipInputStream(
    private val delegate: ZipInputStream,
    private val total: LongArray,
    private val maxArchiveBytes: Long,
    private val maxEntryBytes: Long,
) : InputStream() {
    private var bytesRead: Long = 0
    override fun read(): Int = delegate.read().also { if (it >= 0) countBytes(1) }
    override fun read(buffer: ByteArray, off: Int, len: Int): Int = delegate.read(buffer, off, len).also { if (it > 0) countBytes(it) }
    /**
     * The entry limit is checked first, so a read that crosses both limits throws the
     * false-flagged entry error.
     */
    private fun countBytes(count: Int) {
        bytesRead += count
        total[0] += count
        if (bytesRead > maxEntryBytes) throw FlaggedArgumentException("ZIP entry exceeds safe decompressed size", false)
        if (total[0] > maxArchiveBytes) throw FlaggedArgumentException("Archive exceeds safe decompressed size", true)
    }
    override fun close() { /* leaves the ZipInputStream open for its owner */ }
}
