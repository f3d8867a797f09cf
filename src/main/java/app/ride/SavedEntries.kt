package app.ride

/** Saved entries JSON and the time it was fetched. */
internal data class SavedEntries(val entriesJson: String, val fetchedAtMs: Long) {
    /**
     * The text includes the whole entries JSON, unshortened.
     */
    override fun toString(): String = "Saved(entriesJson=$entriesJson, fetchedAtMs=$fetchedAtMs)"
}
