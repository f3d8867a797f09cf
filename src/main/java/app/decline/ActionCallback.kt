package app.decline

import com.galletia.ridesentinel.R

/**
 * The kinds of map report a driver can make (and the driver app knows): [code] is the type the
 * server and the nearby cells use, [label] its name on screen.
 */
enum class ActionCallback(val code: String, val label: Int) {
    ACCIDENT("accident", R.string.report_type_accident),
    CLOSURE("closure", R.string.report_type_closure),
    CONSTRUCTION("construction", R.string.report_type_construction),
    SPEED_ENFORCEMENT("speed_enforcement", R.string.report_type_speed_enforcement),
    TRAFFIC("traffic", R.string.report_type_traffic),
    WRONG_DIRECTIONS("wrong_directions", R.string.report_type_wrong_directions);

    /** The stored form of the type (the map_reports row's type). */
    val key: String get() = code
}
