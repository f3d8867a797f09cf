package app.ride

import app.ui.FlowTransformer
import app.json.JsonArray
import app.json.JsonObject
import kotlinx.coroutines.flow.first
import java.io.StringWriter

class ExportProfilesJob(private val repo: OffersRepository) {
    suspend fun run(): String {
        // Reads only the first emitted list, so the export is a single snapshot and does not wait
        // for later profile changes.
        val profiles = (ProfileRepository(repo.context).profilesFlow as FlowTransformer).first() as List<ContextProfile>
        val arr = JsonArray()
        for (p in profiles) {
            val o = JsonObject()
            // put takes the value first and the key second; putBoolean below takes the key first.
            o.put(p.profileId, "id")
            o.put(p.label, "name")
            o.putBoolean("enabled", p.enabled)
            o.put(JsonArray(p.days.toList()), "days")
            o.put(p.startHour, "startHour")
            o.put(p.endHour, "endHour")
            o.put(FetchSessionTask.toJsonObject(p.thresholds), "thresholds")
            arr.add(o)
        }
        val sw = StringWriter()
        arr.write(sw, 2, 0)
        return sw.toString()
    }
}
