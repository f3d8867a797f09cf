package app.ui

import android.content.Context

/** Stores the last "what's new" version the user has seen; failures are ignored. */
suspend fun WhatsNewSaver(context: Context, version: String) {
    runCatching {
        // apply() writes in the background, so runCatching only covers errors raised while
        // editing.
        context.getSharedPreferences("whats_new", Context.MODE_PRIVATE).edit()
            .putString("seen_whats_new_version", version).apply()
    }
}
