package app.ride

/**
 * Appearance settings for the offer notification.
 */
data class NotifLookConfig(
    val design: NotifDesign = NotifDesign.CARD,
    val fields: List<ItemField> = DisplayFields.DEFAULTS,
    val bigBanner: Boolean = false,
    val lockedFullScreen: Boolean = false,
    val verdictDesign: VerdictDesign = VerdictDesign.CLASSIC,
    // Hourly earnings goal.
    val goalPerHour: Double = 40.0,
) {
    /** The fields the card shows (the settings card's name for [fields]). */
    val items: List<ItemField> get() = fields

    /**
     * Prints every field under the label NotifLook rather than the class name, so log output keeps
     * that short label.
     */
    override fun toString(): String =
        "NotifLook(design=$design, fields=$fields, bigBanner=$bigBanner, lockedFullScreen=$lockedFullScreen, " +
            "verdictDesign=$verdictDesign, goalPerHour=$goalPerHour)"
}
