package app.ride

/**
 * Exposes the given uber_trips DAO as a public property and adds no logic.
 */
class LicenseRepository(val dao: DaoProvider)
