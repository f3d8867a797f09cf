// STANDS IN FOR Firebase's FirebaseOptions (firebase-common): the project settings an app is
// initialized with. Only the members the app calls.
package com.google.firebase

class FirebaseOptions private constructor(val apiKey: String, val applicationId: String, val projectId: String?) {
    class Builder {
        private var apiKey: String? = null
        private var applicationId: String? = null
        private var projectId: String? = null
        fun setApiKey(value: String) = apply { apiKey = value }
        fun setApplicationId(value: String) = apply { applicationId = value }
        fun setProjectId(value: String?) = apply { projectId = value }
        fun build(): FirebaseOptions = FirebaseOptions(
            requireNotNull(apiKey) { "ApiKey must be set." },
            requireNotNull(applicationId) { "ApplicationId must be set." },
            projectId,
        )
    }
}
