package app.earnings

import java.io.File
import java.io.FileOutputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import app.ui.SuspendCollector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Persistence for the earnings data, kept as one JSON file. The current data is exposed
 * through [state]; every mutation goes through [update] or [save], serialized by a
 * non-reentrant [Mutex], and is written to disk atomically.
 */
class ShiftStore(
    private val file: File,
    scope: CoroutineScope,
) {
    private val io: CoroutineDispatcher = Dispatchers.IO
    private val clock: () -> Long = { System.currentTimeMillis() }

    private val _state = MutableStateFlow(EarningsData.EMPTY)
    /** The current in-memory data. */
    val state: StateFlow<EarningsData> = _state.asStateFlow()

    private val writeMutex = Mutex()

    init {
        // The file is read in the background as soon as the store exists.
        scope.launch { SuspendCollector(this@ShiftStore).collect() }
    }

    /** Set once the data has been read from [file]; mutations load it first otherwise. */
    private var loaded = false

    /** Read-only mode: while true, [update] and [save] fail with `read_only`. */
    private val _readOnly = MutableStateFlow(false)
    val readOnly: StateFlow<Boolean> = _readOnly.asStateFlow()

    /** Loads the data from [file] under the write lock. */
    suspend fun load() {
        writeMutex.withLock { loadFromFile() }
    }

    private suspend fun loadFromFile() {
        _state.value = withContext(io) { parseFile(file) }
        loaded = true
    }

    /** The single way state changes: applies [compute] to the current state under the lock,
     *  persists the new state only if it differs, and returns the value [compute] extracted
     *  from that same read. Fails with `read_only` in read-only mode. */
    suspend fun <T> update(compute: (EarningsData) -> Pair<EarningsData, T>): T = writeMutex.withLock {
        // Calls loadFromFile directly because the Mutex is non-reentrant, so calling load() while
        // holding the lock would deadlock.
        if (!loaded) loadFromFile()
        check(!_readOnly.value) { "read_only" }
        val current = _state.value
        val (next, result) = compute(current)
        // Compares data-class equality, so a compute that changes nothing skips the disk write but
        // still returns its result.
        if (next != current) {
            // NonCancellable keeps a cancelled caller from stopping between the disk write and the
            // state update. State is set only after the write succeeds, so if the write throws,
            // state keeps the old value.
            withContext(NonCancellable + io) {
                writeAtomically(next)
                _state.value = next
            }
        }
        result
    }

    /** Whole-data replacement; rejected in read-only mode like [update]. */
    suspend fun save(data: EarningsData) = writeMutex.withLock {
        if (!loaded) loadFromFile()
        check(!_readOnly.value) { "read_only" }
        withContext(NonCancellable + io) {
            writeAtomically(data)
            _state.value = data
        }
    }

    /** Reads and decodes [file]. A missing file is EMPTY. A document that decodes with skipped rows
     *  is copied to a `.bad-` file first; one that cannot be decoded is moved there (copied if the
     *  move fails) and EMPTY is returned. When no backup can be made the store turns read-only, so
     *  the unreadable data is not overwritten. */
    private fun parseFile(file: File): EarningsData {
        if (!file.exists()) return EarningsData.EMPTY
        // A read failure propagates: only a decode failure moves the file away.
        val text = file.readText(Charsets.UTF_8)
        return try {
            val decoded = EarningsJson.fromJsonTolerant(text)
            if (decoded.skippedRows > 0) {
                runCatching { file.copyTo(badFile()) }.onFailure { _readOnly.value = true }
            }
            decoded.data
        } catch (e: Exception) {
            val backup = badFile()
            val moved = runCatching {
                Files.move(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING)
            }
            if (moved.isFailure) {
                runCatching { file.copyTo(backup) }.onFailure { _readOnly.value = true }
            }
            EarningsData.EMPTY
        }
    }

    /** Durable replace: temp file + fd.sync + ATOMIC_MOVE (plain move where unsupported),
     *  then delete the temp in a finally. */
    private fun writeAtomically(data: EarningsData) {
        val dir = file.absoluteFile.parentFile
        dir?.mkdirs()
        // The temp file sits in the same directory so the move stays on one filesystem.
        val tmp = File(dir, "${file.name}.tmp")
        try {
            FileOutputStream(tmp).use { fos ->
                fos.write(EarningsJson.toJson(data).toByteArray(Charsets.UTF_8))
                // Syncs before the move so that after a crash the renamed file is never a partly
                // written one.
                fos.fd.sync()
            }
            try {
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING)
            } catch (_: AtomicMoveNotSupportedException) {
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING)
            }
        } finally {
            // After a successful move the temp no longer exists; after a failure this removes the
            // partial file.
            tmp.delete()
        }
    }

    /** Timestamped `.bad-` sibling of [file]. */
    private fun badFile(): File {
        val dir = file.absoluteFile.parentFile
        // For example, "earnings.json" becomes "earnings.bad-<clock ms>.json".
        return File(dir, "${file.nameWithoutExtension}.bad-${clock()}.json")
    }

    /** The first shift without an end time, or throws `no_open_shift`. */
    fun findOpenShift(state: EarningsData): Shift =
        state.shifts.firstOrNull { it.endMs == null } ?: throw IllegalStateException("no_open_shift")

    /** The [update] that puts [updated] in place of the stored shift with its id (app.actions.saveShift), over the state that update holds. */
    fun updateShiftById(updated: Shift): Pair<EarningsData, Unit> = replaceShift(_state.value, updated) to Unit

    /** Copy of [state] whose shift with the same id as [updated] is replaced by it. */
    fun replaceShift(state: EarningsData, updated: Shift): EarningsData =
        state.copy(shifts = state.shifts.map { if (it.id == updated.id) updated else it })
}
