package store

import android.content.Context
import app.decline.OfferReport
import app.decline.replayCaptures
import java.io.File

/**
 * The offer captures kept for testing (the capture file DebugLog writes while capture is on) and
 * their replay through today's parser and settings.
 */
class TestReplayRepository(private val context: Context) {

    /**
     * The stored captures, oldest first, as (header, texts). A session starts with its
     * "----- time  header (n nodes) -----" line; each text is a "[i] text" line, and lines that
     * follow one without a marker belong to it (texts may span lines).
     */
    fun storedCaptures(): List<Pair<String, List<String>>> {
        val file = File(context.filesDir, CAPTURE_FILE)
        if (!file.exists()) return emptyList()
        val captures = ArrayList<Pair<String, MutableList<String>>>()
        for (line in file.readLines()) {
            val header = headerRegex.matchEntire(line)
            val text = textRegex.matchEntire(line)
            val current = captures.lastOrNull()?.second
            when {
                header != null -> captures.add(header.groupValues[1] to ArrayList())
                text != null && current != null -> current.add(text.groupValues[1])
                current != null && current.isNotEmpty() && line.isNotEmpty() -> current[current.size - 1] = current.last() + "\n" + line
            }
        }
        return captures
    }

    /** Replays every stored capture; see [replayCaptures]. */
    suspend fun replay(): OfferReport = replayCaptures(context, storedCaptures())

    private companion object {
        const val CAPTURE_FILE = "offer_captures.txt"
        val headerRegex = Regex("^----- (.*) -----$")
        val textRegex = Regex("^\\[\\d+] (.*)$")
    }
}
