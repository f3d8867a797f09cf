// STANDS IN FOR Firebase's FirebaseApp (firebase-common), which can't be had here: only the
// members the app calls. It holds the options it was initialized with; nothing is contacted.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context, val options: FirebaseOptions) {
    val name: String get() = DEFAULT_APP_NAME

    companion object {
        const val DEFAULT_APP_NAME = "[DEFAULT]"
        private var default: FirebaseApp? = null

        /** Initializes the default app; throws when it already exists, as Firebase does. */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context, options: FirebaseOptions): FirebaseApp {
            check(default == null) { "FirebaseApp name $DEFAULT_APP_NAME already exists!" }
            return FirebaseApp(context.applicationContext, options).also { default = it }
        }

        @JvmStatic
        @Synchronized
        fun getApps(context: Context): List<FirebaseApp> = listOfNotNull(default)

        /** The default app; throws when it was never initialized, as Firebase does. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process")
    }
}
