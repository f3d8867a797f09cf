package app.ride

/**
 * The licence status as [LicenseLogic.statusOf] reads it from the stored status text. The order
 * matters: [LicenseLogic.isLapsed] and [LicenseChecker.isValid] key on ordinals.
 */
enum class LicenseStatus {
    ACTIVE,
    PAST_DUE,
    CANCELED,
    EXPIRED,
    SUSPENDED,
    REFUNDED,
    DISPUTED,
    INVALID,
    INSTALL_LIMIT,
    NONE,
}
