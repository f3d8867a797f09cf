package app.telemetry

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.view.accessibility.AccessibilityManager
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Small helpers shared by the telemetry and failsafe code: value scrubbing for diagnostics,
 * the keystore key of the client secret, file clean-up and the accessibility binding check.
 */
object FailsafeUtils {
    private const val KEY_ALIAS = "ridesentinel_client_secret"

    /** Printable ASCII only, at most 64 characters; null or nothing left gives "unknown". */
    @JvmStatic
    fun sanitizeAscii(s: String?): String =
        (s ?: "").filter { it in ' '..'~' }.trim().take(64).ifEmpty { "unknown" }

    /**
     * A value made safe for a diagnostics line: text is redacted, stripped of control characters
     * and cut to 200 characters; numbers, booleans and null pass unchanged; anything else goes
     * through its text form.
     */
    @JvmStatic
    fun sanitize(value: Any?): Any? = when (value) {
        null, is Number, is Boolean -> value
        is Enum<*> -> value.name
        else -> Redactor.redactText(value.toString())
            .map { if (it.isISOControl()) ' ' else it }
            .joinToString("")
            .trim()
            .take(200)
    }

    /** Deletes a file or a folder with everything in it; a null or missing path does nothing. */
    @JvmStatic
    fun deleteRecursively(path: String?) {
        if (path.isNullOrBlank()) return
        runCatching { File(path).deleteRecursively() }
    }

    /** The AES key of the client secret, kept in the Android keystore and made on first use. */
    @JvmStatic
    fun secretKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey(KEY_ALIAS, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        return generator.generateKey()
    }

    /**
     * Encrypts [plain] with [secretKey] as "enc:v1:" + Base64(ivLen || iv || ciphertext), the form
     * ClientCredentials.loadCached reads back; null when the keystore or cipher fails.
     */
    @JvmStatic
    fun encryptSecret(plain: String): String? = runCatching {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey())
        val iv = cipher.iv
        val ct = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        val blob = ByteArray(1 + iv.size + ct.size)
        blob[0] = iv.size.toByte()
        System.arraycopy(iv, 0, blob, 1, iv.size)
        System.arraycopy(ct, 0, blob, 1 + iv.size, ct.size)
        "enc:v1:" + Base64.encodeToString(blob, Base64.NO_WRAP)
    }.getOrNull()

    /** Reads back one trace written by [TraceEntry.toPayload]; a missing required key throws. */
    @JvmStatic
    fun parseFlowEvent(json: JSONObject): TraceEntry {
        val fields = LinkedHashMap<String, Any?>()
        json.optJSONObject("fields")?.let { obj ->
            for (key in obj.keys()) fields[key] = fromJsonValue(obj.opt(key))
        }
        return TraceEntry(
            seq = json.getLong("seq"),
            ts = json.getLong("ts"),
            flow = json.getString("flow"),
            attempt = json.getString("attempt"),
            step = json.getString("step"),
            ok = if (json.isNull("ok")) null else json.getBoolean("ok"),
            elapsedMs = json.optLong("elapsedMs", 0L),
            fields = fields,
        )
    }

    /**
     * A sanitized copy of span attributes: at most 20 entries, keys cut to 40 characters, values
     * through [Redactor.redactValue] and [sanitize]. A null map gives an empty copy.
     */
    @JvmStatic
    fun copyAttributes(attributes: Map<*, *>?): LinkedHashMap<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        if (attributes == null) return out
        for ((k, v) in attributes) {
            if (out.size >= 20) break
            val key = (k?.toString() ?: "null").filter { it.isLetterOrDigit() || it in "._-" }.take(40)
            if (key.isEmpty()) continue
            // Amounts, distances and coordinates are masked by their key before the value is cleaned.
            out[key] = sanitize(Redactor.redactValue(v, key))
        }
        return out
    }

    /** A value as org.json stores it: null becomes JSONObject.NULL, maps and lists nest. */
    @JvmStatic
    fun toJsonValue(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is String, is Boolean, is Int, is Long, is Double -> value
        is Number -> value.toDouble()
        is Map<*, *> -> JSONObject().apply { value.forEach { (k, v) -> put(k.toString(), toJsonValue(v)) } }
        is Collection<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
        else -> value.toString()
    }

    private fun fromJsonValue(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { fromJsonValue(value.opt(it)) }
        is JSONArray -> (0 until value.length()).map { fromJsonValue(value.opt(it)) }
        else -> value
    }

    /**
     * Whether the accessibility service [target] is switched on in the settings and, if so,
     * whether Android has bound it.
     */
    @JvmStatic
    fun getAccessibilityState(context: Context, target: ComponentName): AccessibilityState {
        val enabledSetting = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: ""
        val switchedOn = enabledSetting.split(':').any { ComponentName.unflattenFromString(it.trim()) == target }
        if (!switchedOn) return AccessibilityState.OFF
        val manager = context.getSystemService(AccessibilityManager::class.java)
            ?: return AccessibilityState.STOPPED
        val bound = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
            .any { info ->
                val si = info.resolveInfo?.serviceInfo
                si != null && si.packageName == target.packageName && si.name == target.className
            }
        return if (bound) AccessibilityState.RUNNING else AccessibilityState.STOPPED
    }

    /**
     * Asks Android to bind the reader again: the service component is switched off and on, which
     * makes the system drop and re-create its binding of a switched-on accessibility service.
     */
    @JvmStatic
    fun requestRebind(context: Context) {
        val target = FailsafeReporter.serviceTarget?.first ?: return
        val pm = context.packageManager
        pm.setComponentEnabledSetting(target, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        pm.setComponentEnabledSetting(target, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP)
        FailsafeReporter.writeLog("failsafe: reader rebind requested")
    }
}
