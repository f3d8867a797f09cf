package app.decline

/** A named check with its level and detail. */
data class DiagnosticCheck(val name: String, val level: CheckStatus, val detail: String) {
    /**
     * Prints with the short prefix Check rather than the class name.
     */
    override fun toString(): String = "Check(name=$name, level=$level, detail=$detail)"
}
