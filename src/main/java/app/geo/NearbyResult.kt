package app.geo

/** The city for the driver's position: found, none near enough, or no city list to search. */
sealed interface NearbyResult {
    data class FoundCity(val city: City) : NearbyResult

    data object NotFound : NearbyResult

    data object Unavailable : NearbyResult
}
