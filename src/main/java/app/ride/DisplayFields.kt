package app.ride

/**
 * The user-enabled display fields. FARE is mandatory: it always leads a custom selection and
 * cannot be toggled off. The defaults are the fields marked [ItemField.isDefault].
 */
object DisplayFields {
    /** The fields marked [ItemField.isDefault], in declaration order. */
    val DEFAULTS: List<ItemField> = ItemField.entries.filter { it.isDefault }

    /** Parse a comma-separated key preference back into fields, dropping unknown keys and
     *  duplicates. An unset (empty) preference yields an empty list. */
    fun parse(csv: String?): List<ItemField> =
        (csv ?: "").split(',')
            .map { it.trim() }
            .mapNotNull { key -> ItemField.entries.firstOrNull { it.key == key } }
            .distinct()

    /**
     * The fields to display: the normalized stored selection, or [DEFAULTS] when that is empty.
     */
    fun fieldsOrDefault(stored: List<ItemField>): List<ItemField> {
        // normalize turns a stored default selection into an empty list, which maps back to
        // DEFAULTS here.
        val withMandatory = normalize(stored)
        return if (withMandatory.isEmpty()) {
            DEFAULTS
        } else {
            withMandatory
        }
    }

    /** Normalize a fields list for persistence: an empty or default selection is stored as an
     *  empty list; any custom selection keeps FARE pinned first, without duplicates. */
    fun normalize(fields: List<ItemField>): List<ItemField> {
        if (fields.isEmpty()) return emptyList()
        // FARE is pinned first and duplicates are dropped, e.g. [A, FARE, A] gives [FARE, A].
        val custom = listOf(ItemField.FARE) + fields.distinct().filter { it != ItemField.FARE }
        // List equality is order-sensitive, so default fields in another order are stored as
        // custom.
        return if (custom == DEFAULTS) emptyList() else custom
    }

    /** Toggle one field's membership: apply the toggle to the current selection (FARE is
     *  mandatory, so toggling it only normalizes) and store the result through [normalize]. */
    fun toggle(stored: List<ItemField>, field: ItemField, on: Boolean): List<ItemField> {
        // FARE cannot be turned off, so only normalization is applied.
        if (field == ItemField.FARE) return normalize(stored) // FARE is mandatory
        // Toggling starts from the defaults when nothing is stored, so turning off one default
        // stores the rest.
        val toggled = fieldsOrDefault(stored).let { current ->
            when {
                on && field !in current -> current + field
                // Removing an absent field leaves the list unchanged.
                !on -> current - field
                else -> current
            }
        }
        return normalize(toggled)
    }

    /** The stored choice as it applies: empty while the default fields are shown. */
    fun applicable(stored: List<ItemField>): List<ItemField> = normalize(stored)
}
