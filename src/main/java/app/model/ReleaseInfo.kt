package app.model

/** A published release of the app, as the version card names it (its tag, e.g. "v4.63"). */
data class ReleaseInfo(val tagName: String)
