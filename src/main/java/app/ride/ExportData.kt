package app.ride

import android.content.Context
import android.os.LocaleList
import com.galletia.ridesentinel.data.AppDb
import org.json.JSONObject
import java.util.Locale
import kotlinx.coroutines.flow.first

class ExportData(private val ctx: Context) {
    private fun db(): AppDb = AppDb.get(ctx)

    /** A/B records, newest first; with [latest], at most that many of the newest 5000 rows. */
    suspend fun abRecords(latest: Int?): List<Any?> {
        val dao = db().abRecordSet()
        return if (latest == null) dao.getAll()
        else dao.getRecent().take(latest)
    }

    /** Request log, newest first; with [latest], at most that many of the newest 300 rows. */
    suspend fun requests(latest: Int?): List<RequestLogEntry?> {
        val dao = db().daoSet()
        // The recent query is a flow, and first() takes its current list once.
        return if (latest == null) dao.allRequestsRaw()
        else dao.recentRequestsRaw().first().take(latest)
    }

    /** Current values of both session flows of the store, for the backup. */
    suspend fun backupSessions(): Pair<BrokerSession?, SmartcarSession?> {
        val s = BrokerSessionStore(ctx)
        // Two separate reads, so the pair is not one consistent snapshot if the store changes
        // between them.
        return s.brokerSession.first() to s.smartcarSession.first()
    }

    /** Backup manifest as indented JSON. */
    fun manifest(stamp: String): String {
        val pkg = ctx.packageName
        // Any lookup failure leaves version null, which is written as "unknown".
        val version = runCatching { ctx.packageManager.getPackageInfo(pkg, 0).versionName }.getOrNull()
        // The keys and values are written in this order. The result is indented by 2.
        return JSONObject().apply {
            put("app", "RideSentinel")
            put("package", pkg)
            put("exported_at", stamp)
            put("format_version", 1)
            put("app_version", version ?: "unknown")
            put("contains_credentials", false)
            put("note", "API keys and OAuth sessions are redacted by design.")
        }.toString(2)
    }

    /** The context the data belongs to. */
    val context: Context get() = ctx

    /** The app's database. */
    val db: AppDb get() = db()

    /** [db], as a call. */
    fun database(): AppDb = db()

    /** [db], under its getter's name. */
    fun getDatabase(): AppDb = db()

    /** [abRecords], as the records they are. */
    suspend fun getAbRecords(latest: Int?): List<AbRecord> = abRecords(latest).filterIsInstance<AbRecord>()

    /** [requests], without empty rows. */
    suspend fun requestLogs(latest: Int?): List<RequestLogEntry> = requests(latest).filterNotNull()
}

/** The export repository under the name the export steps give it. */
typealias OffersRepository = ExportData

/** The locales of [list], in order. */
fun localesOf(list: LocaleList): List<Locale> = (0 until list.size()).map { list.get(it) }
