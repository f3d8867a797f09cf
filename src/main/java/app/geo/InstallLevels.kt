package app.geo

/** The install-count levels the demand answer may give for an area. */
object InstallLevels {
    val levels: Set<String> = setOf("low", "medium", "high")
}
