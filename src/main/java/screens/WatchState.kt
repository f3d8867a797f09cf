package screens

/**
 * What the offer reader is doing, as the offer screens show it (a_2.n0 reads it, a_2.l0 gives its
 * text): OFF while the reader is not running, OFFER_READ for 45 s after an offer was read,
 * WATCHING otherwise.
 */
enum class WatchState {
    OFF,
    WATCHING,
    OFFER_READ,
}
