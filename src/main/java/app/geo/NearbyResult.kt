package app.geo

/** The city for the driver's position: found, none near enough, or no city list to search. */
sealed interface NearbyResult {
    // ExploreRepository names the cases through the interface.
    companion object {
        val Unavailable: NearbyResult get() = Failed
        val NotFound: NearbyResult get() = NoCity

        fun FoundCity(city: City): NearbyResult = app.geo.FoundCity(city)
    }
}

data class FoundCity(val city: City) : NearbyResult

/** No city within reach of the position (or of the market, without a position). */
data object NoCity : NearbyResult

/** The city list could not be loaded. */
data object Failed : NearbyResult

typealias CityInfo = City
