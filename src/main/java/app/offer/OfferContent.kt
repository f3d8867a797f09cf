/*
 * Groups the text and display values that describe one offer, with nullable fields where a part
 * may be absent.
 */
package app.offer

import app.decline.BadgeColor

data class OfferContent(
    val pill: PillTone,
    val pillText: String,
    val fare: String,
    val product: String?,
    val status: String?,
    val testNote: String?,
    val lines: ArrayList<String>,
    val rows: ArrayList<Pair<String, String>>,
    val reason: String?,
    val explanation: String?,
    val title: String,
    val text: String,
    val range: String?,
    val rangeLevel: BadgeColor?,
) {
    /**
     * Labels the output "Content" and prints every field in declaration order, including the full
     * lines and rows lists.
     */
    override fun toString(): String =
        "Content(pill=$pill, pillText=$pillText, fare=$fare, product=$product, status=$status, " +
            "testNote=$testNote, lines=$lines, rows=$rows, reason=$reason, explanation=$explanation, " +
            "title=$title, text=$text, range=$range, rangeLevel=$rangeLevel)"
}
