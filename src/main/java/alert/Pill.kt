package alert

/** The verdict pill on the offer screen and the big alert (its name travels in the alert intent's "pill" extra). */
enum class Pill {
    TAKE,
    PASS,
    YOUR_CALL,
}
