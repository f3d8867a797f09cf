package app.ride

/** How the licence screen describes the stored licence ([LicenseLogic.licenseKind]). */
enum class LicenseKind {
    INVALID,
    NOT_ACTIVATED,
    TRIAL,
    SUBSCRIPTION,
    LIFETIME,
}
