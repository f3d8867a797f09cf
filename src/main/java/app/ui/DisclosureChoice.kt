package app.ui

/**
 * The two tabs of the disclosure/review card: the last offers seen, or the outcomes of accepted
 * and declined offers. Stored by ordinal (StateUpdater selector 20).
 */
enum class DisclosureChoice {
    OFFERS,
    OUTCOMES,
}
