package parsing

import android.content.Context
import java.io.File

/**
 * Reads the file references an imported backup carries. A receipt image path is kept only when it
 * names a file inside this app's receipt folder (`files/receipts`, where receipt images are
 * saved): a backup cannot point an expense at any other file of the app, which deleting the
 * expense would delete with it.
 */
class FeatureParser(private val receiptsDir: File) {
    constructor(context: Context) : this(File(context.filesDir, "receipts"))

    /** [path] when it lies inside the receipt folder, else null (the expense keeps no receipt). */
    fun receiptPath(path: String?): String? {
        if (path.isNullOrBlank()) return null
        val dir = receiptsDir.canonicalFile
        val file = runCatching { File(path).canonicalFile }.getOrNull() ?: return null
        return path.takeIf { file.parentFile == dir }
    }
}
