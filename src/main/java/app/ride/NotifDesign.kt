package app.ride

/** Layout of the offer alert surface. */
enum class NotifDesign {
    CARD,
    CLASSIC,
}
