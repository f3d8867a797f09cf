package app.ui

import android.content.Context
import app.ride.ApiEndpoints
import app.ride.ApiResponse
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.CoroutineScope

suspend fun removeReport(
    context: Context,
    reportId: String,
    confirmed: Boolean
): Boolean {
    val dao = AppDb.get(context).mapReportDao()
    // A report already missing locally counts as removed.
    val report = dao.findById(reportId) ?: return true
    val hasLocation = report.lat != null && report.lng != null
    // suppression côté serveur d'abord ; en cas d'échec le signalement local est conservé
    if (report.uploaded || (hasLocation && confirmed)) {
        val res: ApiResponse? = runCatching {
            ApiEndpoints.buildFallbackApi().delete("/api/intel/reports/$reportId")
        }.getOrNull()
        val code = res?.code
        // A 404 counts as already deleted; a null response (request threw) returns false and keeps
        // the local report.
        if (code !in 200..299 && code != 404) return false
    }
    dao.deleteById(reportId)
    return true
}

/** [removeReport] as the block that the map report's flag update (FlagUpdateTask) runs on IO. */
internal class ReportRemover(
    private val context: Context,
    private val reportId: String,
    private val confirmed: Boolean,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(p1: CoroutineScope): Boolean = removeReport(context, reportId, confirmed)
}
