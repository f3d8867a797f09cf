package app.ride

import kotlinx.coroutines.flow.Flow

/** Queries of the requests table (the outbound request log); AppDaoSet runs them. */
interface RequestLogDao {
    suspend fun insert(entry: RequestLogEntry): Long

    suspend fun insertAll(entries: List<RequestLogEntry>)

    /** Deletes every logged request. */
    suspend fun clear()

    /** The 300 newest requests, re-read whenever the table changes. */
    fun observeRecent(): Flow<List<RequestLogEntry>>

    /** Every stored request, newest first. */
    suspend fun listAll(): List<RequestLogEntry>
}
