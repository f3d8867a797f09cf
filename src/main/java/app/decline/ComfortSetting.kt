package app.decline

/** The comfort extras sent with a climate start: the seat level ([seatCool], 0 for off, up to
 *  3) and whether the steering wheel is heated ([wheel]). */
data class ComfortSetting(val seatCool: Int = 0, val wheel: Boolean = false)
