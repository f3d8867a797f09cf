package app.ride

/** The stored licence as read under the checker's lock ([LicenseChecker.fetchInfo]). */
data class LicenseInfo(val state: LicenseState)
