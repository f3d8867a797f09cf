package app.ride

/** Queries of the map_reports table; MapReportDao, Room's generated class, runs them. */
interface MapReportQueries {
    suspend fun findById(id: String): MapReportEntity?

    suspend fun deleteById(id: String)
}
