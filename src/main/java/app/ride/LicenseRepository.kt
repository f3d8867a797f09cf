package app.ride

/**
 * Exposes the given DAO as a public property and adds no logic.
 */
class LicenseRepository(val dao: LicenseDao)
