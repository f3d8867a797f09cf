package app.speed

/** How the shown speed stands against the limit in force. */
enum class SpeedLevel { NORMAL, AT_LIMIT, OVER }
