/*
 * Reads the profile list once and turns it into a JSON array, one object per profile. Each object
 * holds the id, name, enabled flag, days, start and end hours, and thresholds. The array is
 * returned as text indented by two spaces.
 */
package app.ride

import app.ui.FlowTransformer
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.flow.first
import java.io.StringWriter

class ExportProfilesJob(private val repo: OffersRepository) {
    suspend fun run(): String {
        // first() takes only the current value of the flow and stops collecting, so the export is
        // a one-time snapshot.
        val profiles = (ProfileRepository(repo.context).profilesFlow as FlowTransformer).first() as List<ContextProfile>
        val arr = JSONArray()
        for (p in profiles) {
            val o = JSONObject()
            o.put("id", p.profileId)
            o.put("name", p.label)
            o.put("enabled", p.enabled)
            o.put("days", JSONArray(p.days.toList()))
            o.put("startHour", p.startHour)
            o.put("endHour", p.endHour)
            o.put("thresholds", FetchSessionTask.toJsonObject(p.thresholds))
            arr.put(o)
        }
        val sw = StringWriter()
        sw.write(arr.toString(2))
        return sw.toString()
    }
}
