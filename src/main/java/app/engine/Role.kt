package app.engine

/** Whose profile an arm event speaks of: the driver's own gets no overlay (ActionLambda3 row 10). */
enum class Role {
    DRIVER,
}
