/*
 * Loads request logs, at most 300 unless unlimited is set, and joins each row's JSON into one
 * string.
 */
package app.ride

class RequestLogLoader(private val repo: OffersRepository, private val unlimited: Boolean) {
    suspend fun load(): String {
        val limit = if (unlimited) null else 300
        val logs = repo.requestLogs(limit)
        return FetchSessionTask.joinRows(logs, FetchSessionTask::requestJson)
    }
}
