package app.ride

/**
 * One decision of [PremiumNotice.updatePremiumState]: whether to cancel the posted notice,
 * whether to raise the one-time notice, and the premium value to remember.
 */
data class PremiumStep(
    val cancelNotification: Boolean,
    val raise: Boolean,
    val lastPremium: Boolean,
)
