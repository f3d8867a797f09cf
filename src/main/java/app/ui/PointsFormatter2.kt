package app.ui

// [fmtPoints] as a (Double) -> String formatter.
internal val PointsFormatter2: (Double) -> String = ::fmtPoints
