package app.earnings

/**
 * Platform an earnings entry is booked under. [key] is what the ledger JSON stores (also read as
 * [id] by the platform picker and as [code] in trip keys); [label] is the plain name written to
 * CSV exports. The UI labels follow the ordinal, so the order of the constants is fixed.
 */
enum class Bucket(val key: String, val label: String) {
    UBER("uber", "Uber"),
    UBER_EATS("uber_eats", "Uber Eats"),
    LYFT("lyft", "Lyft"),
    DOORDASH("doordash", "DoorDash"),
    INSTACART("instacart", "Instacart"),
    SKIP("skip", "SkipTheDishes"),
    JUST_EAT("just_eat", "Just Eat"),
    DELIVEROO("deliveroo", "Deliveroo"),
    OTHER("other", "Other");

    @JvmField val id: String = key

    /** [id] for the Java callers that read it through its getter (SaveAction); SelectedIdsProvider reads the field. */
    fun getId(): String = id
    val code: String get() = key

    companion object {
        /** The platform enabled on a fresh ledger. */
        val DEFAULT: Bucket = UBER

        /** Every platform, in declaration order. */
        @JvmField
        val all: List<Bucket> = entries.toList()
    }
}
