package app.errors

/** Ends an account request quietly: SafeRunCoroutine shows no error for it. */
class AbortException : Exception()
