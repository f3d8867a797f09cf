package app.ui

object KmFormatter2 {
    /** Reference to [fmtKm]. */
    @JvmField
    val KM_FORMATTER: (Double) -> String = ::fmtKm
}
