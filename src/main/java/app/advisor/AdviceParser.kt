package app.advisor

import org.json.JSONObject

/**
 * Turns the model's raw text into an [Advice]. Markdown code fences are
 * stripped and the remaining body is parsed as JSON.
 */
internal object AdviceParser {
    fun parseAdvice(text: String): Advice {
        // "```json" is removed first so its tag isn't left behind. Fences go wherever they appear,
        // not only at the ends.
        val body = text.replace("```json", "").replace("```", "").trim()
        val o = JSONObject(body)
        val sugObj = o.optJSONObject("suggested")
        // Keep only the known keys with finite numbers.
        val sug: Map<String, Double> =
            if (sugObj == null) emptyMap()
            else
                GeminiAdvisor.suggestedKeys
                    .mapNotNull { k ->
                        val d = sugObj.optDouble(k, Double.NaN)
                        // A missing key reads as NaN, so missing, NaN and infinite values are all
                        // dropped.
                        if (d.isFinite()) k to d else null
                    }
                    .toMap()
        // The summary is capped at 2000 characters.
        return Advice(o.optString("summary", "No summary returned.").take(2000), sug)
    }
}
