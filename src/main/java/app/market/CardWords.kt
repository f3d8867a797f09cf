/*
 * Holds keyword lists by category. The hour list is optional and empty by default, and merge
 * combines two sets category by category.
 */
package app.market

data class CardWords(
    val away: List<String>,
    val trip: List<String>,
    val accept: List<String>,
    val postAccept: List<String>,
    val bonus: List<String>,
    val minute: List<String>,
    val tripDistance: List<String>,
    val hour: List<String> = emptyList(),
) {
    /**
     * Concatenates each pair of lists and drops repeats while keeping first occurrences, so this
     * object's words come first: away [a, b] merged with [b, c] gives [a, b, c].
     */
    fun merge(other: CardWords): CardWords = CardWords(
        away = (away + other.away).distinct(),
        trip = (trip + other.trip).distinct(),
        accept = (accept + other.accept).distinct(),
        postAccept = (postAccept + other.postAccept).distinct(),
        bonus = (bonus + other.bonus).distinct(),
        minute = (minute + other.minute).distinct(),
        tripDistance = (tripDistance + other.tripDistance).distinct(),
        hour = (hour + other.hour).distinct(),
    )
}
