package app.status

/** How a probe of the linked car ended: a state came back, the car is out of reach (asleep), or it failed. */
enum class ProbeStatus { OK, ASLEEP, ERROR }
