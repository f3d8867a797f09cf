package app.media

import android.net.Uri

/** A picture attached to a bug report: where it was read from, and its bytes. */
class Attachment(val uri: Uri, val bytes: ByteArray)
