/*
 * Runnable that shows, copies or shares text depending on mode. Mode 0 shows a message of title,
 * colon and text, so title Code and text 42 give "Code: 42". Mode 1 copies the text with title as
 * the clip label. Any other mode opens a share chooser titled by title.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.widgets.Buttons

internal class TextActionTask(
    private val context: Context,
    private val title: String,
    private val text: String,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> Buttons.showMessage(context, title + ": " + text)
            1 -> {
                // Clipboard failures are ignored
                runCatching {
                    // A failed service lookup or cast is also absorbed, because it sits inside
                    // runCatching.
                    val cm = context.getSystemService("clipboard") as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText(title, text))
                }
            }
            else -> {
                // Share failures are ignored
                runCatching {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, text)
                    }
                    context.startActivity(Intent.createChooser(intent, title))
                }
            }
        }
    }
}
