package app.market

/** Distance unit a market shows fares and distances in; [label] is the suffix printed after a distance. */
enum class FareUnit(val label: String) {
    KM("km"),
    MI("mi"),
}
