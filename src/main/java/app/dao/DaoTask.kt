package app.dao

import app.ride.MapReportDao
import java.util.concurrent.Callable

/**
 * Runs one of MapReportDao's argument-free statements in a transaction. Kind 3 keeps the 500
 * newest reports and drops the rest.
 */
class DaoTask(private val dao: MapReportDao, private val kind: Int) : Callable<Unit> {
    override fun call() {
        val adapter = when (kind) {
            3 -> dao.rejectedUpdater
            else -> throw IllegalArgumentException("no map_reports statement for kind $kind")
        }
        val statement = adapter.acquire()
        try {
            dao.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
            }
        } finally {
            adapter.release(statement)
        }
    }
}
