package app.ui

import android.content.Context

object LanguageStore {
    fun getSavedLanguageTag(context: Context): String? {
        val tag = context.getSharedPreferences("app_language", Context.MODE_PRIVATE)
            .getString("tag", null)
        // A saved tag that is not in LANGUAGES is treated as no saved tag, so null, the system
        // language, is returned.
        return if (tag == null || LANGUAGES.any { it.first == tag }) tag else null
    }
}

/**
 * Languages offered to the driver, each name written in its own language.
 * A null tag stands for the system language.
 */
val LANGUAGES: List<Pair<String?, String>> = listOf(
    null to "",          // system language
    "en" to "English",
    "fr" to "Français",
    "es" to "Español",
    "pt" to "Português",
    "de" to "Deutsch",
    "ar" to "العربية",
    "ja" to "日本語",
)
