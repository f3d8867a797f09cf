package app.ride

/** Render style of the verdict surface. */
enum class VerdictDesign {
    CLASSIC,
    BANNER,
}
