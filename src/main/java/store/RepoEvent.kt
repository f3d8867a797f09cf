package store

/** An event a repository reports to its listener (OfferUiSupport.onEvent): what changed, and when. */
data class RepoEvent(val name: String, val atMs: Long)
