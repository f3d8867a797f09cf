// STANDS IN FOR Firebase's FirebaseApp (firebase-common), which can't be had here: only the
// members the app calls. It holds the options it was initialized with; nothing is contacted.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context, val options: FirebaseOptions) {
    companion object {
        private var default: FirebaseApp? = null

        /** Initializes the default app once; later calls return the existing one. */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context, options: FirebaseOptions): FirebaseApp =
            default ?: FirebaseApp(context.applicationContext, options).also { default = it }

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
