package app.decline

/** What a trip transition means for the car-data pull: start, stop, the online panel seen, maybe resume. */
enum class ServiceCue {
    ENGAGED,
    DISENGAGED,
    PANEL_SEEN,
    POSSIBLE,
}
