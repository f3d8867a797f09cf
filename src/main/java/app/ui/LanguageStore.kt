package app.ui

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import app.ride.LocaleSupport

object LanguageStore {
    fun getSavedLanguageTag(context: Context): String? {
        val tag = context.getSharedPreferences("app_language", Context.MODE_PRIVATE)
            .getString("tag", null)
        // A saved tag that is not in LANGUAGES is treated as no saved tag, so null, the system
        // language, is returned.
        return if (tag == null || LANGUAGES.any { it.first == tag }) tag else null
    }

    /**
     * Stores the driver's language choice (null for the system language). From API 33 it is also
     * handed to the platform as the per-app locale; below that MainActivity applies the saved tag
     * when it starts. The app locale is then read again ([LocaleSupport.applyLocale]).
     */
    fun saveLanguageTag(context: Context, tag: String?) {
        val editor = context.getSharedPreferences("app_language", Context.MODE_PRIVATE).edit()
        if (tag == null) editor.remove("tag") else editor.putString("tag", tag)
        editor.apply()
        if (Build.VERSION.SDK_INT >= 33) {
            context.getSystemService(LocaleManager::class.java)?.applicationLocales =
                if (tag == null) LocaleList.getEmptyLocaleList() else LocaleList.forLanguageTags(tag)
        }
        LocaleSupport.applyLocale()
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
