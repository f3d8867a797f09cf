package app.account

// Reads the saved state from LoginPrefs.
class LoadStateCoroutine(val owner: AccountRepository) {
    /**
     * Returns whatever loadSavedSession gives; nothing is kept here.
     */
    suspend fun execute() = LoginPrefs.loadSavedSession(owner.appContext)
}
