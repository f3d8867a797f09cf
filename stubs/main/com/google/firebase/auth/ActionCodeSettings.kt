// STANDS IN FOR Firebase Authentication's ActionCodeSettings (firebase-auth): where the e-mail
// link leads back to. Only the members the app calls.
package com.google.firebase.auth

class ActionCodeSettings private constructor(val url: String, val canHandleCodeInApp: Boolean, val androidPackageName: String?) {
    class Builder {
        private var url: String? = null
        private var inApp = false
        private var packageName: String? = null
        fun setUrl(value: String) = apply { url = value }
        fun setHandleCodeInApp(value: Boolean) = apply { inApp = value }
        fun setAndroidPackageName(name: String, installIfNotAvailable: Boolean, minimumVersion: String?) = apply { packageName = name }
        fun build(): ActionCodeSettings = ActionCodeSettings(requireNotNull(url) { "Url must be set" }, inApp, packageName)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
