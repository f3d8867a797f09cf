package app.decline

/** Where a warm-up run's temperature reading came from: the car's own sensor or the outside weather. */
enum class TempSource {
    CAR,
    WEATHER,
}

/** [Temperature.celsius] under the name the run history reads. */
val Temperature.value: Double get() = celsius
