package app.ride

import app.speed.FileNamer

// Writes a speed-limit tile file. This function sat in SettingsStore.kt, where R8 had merged the
// static helpers of several files into one class.

/**
 * Writes <baseName>.json under file by way of a sibling ".tmp" file, so a half-written file
 * never carries the final name.
 */
fun saveJsonFile(file: java.io.File, fileNamer: FileNamer, s: String) {
    val output = java.io.File(file, "${fileNamer.baseName()}.json").apply { parentFile?.mkdirs() }
    val temp = java.io.File(output.parentFile, "${output.name}.tmp")
    temp.writeText(s, Charsets.UTF_8)
    // If renaming onto an existing file fails, the target is deleted and the rename is tried
    // once more.
    if (!temp.renameTo(output)) {
        output.delete()
        // When the second rename also fails, the temp file is removed and no file is left
        // under the final name.
        if (!temp.renameTo(output)) temp.delete()
    }
}
