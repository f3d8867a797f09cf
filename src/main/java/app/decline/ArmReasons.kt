package app.decline

/** The reasons a decline frame is read ("decline frame A: … why=<reason>"). */
object ArmReasons {
    val reasons = listOf("new_offer", "recheck", "retry")
}
