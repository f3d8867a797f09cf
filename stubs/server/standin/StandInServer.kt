package standin

// STANDS IN FOR the servers the app talks to and that can't be had here:
//  - the app's own backend (`https://api.appservice.example`, fallback
//    `https://appservice-api.vendorhost.example`; the hosts in the code are placeholders):
//    /health, /api/config, /api/releases/notes, /api/license/verify and /trial (ALWAYS refused),
//    the hosted AI route /api/ai/generate (refused: no licence),
//    Gemini's REST API for the driver's own key (POST /v1beta/models/{model}:generateContent),
//    /api/explore/*, /api/demand/now, /api/intel/*, /api/traffic/eta and /warm, /api/feedback/*,
//    /api/accounts/*, /api/vouch/*, /api/clients/register, /api/backups, /api/backup,
//    telemetry/diagnostics uploads (/api/telemetry/*, /api/diagnostics/*);
//  - the vehicle broker (`/api/vehicle/*`, `/api/smartcar/*`);
//  - the Supabase REST demand store (`/rest/v1/{table}`);
//  - Sentry's ingest endpoint (`/api/{project}/envelope/`, `/api/{project}/store/`) for a DSN
//    pointed here.
// Built on OkHttp's MockWebServer 4.12.0 (test scope) with a Dispatcher; every answer is computed
// from the server's own stored state (Backend.kt): what was posted can be read back, votes count,
// an ETA is computed from the places in the request. Nothing here passes a licence check.
//
// USE (tests and the README start; test class path only):
//   val base = StandInServer.start()   // "https://localhost:PORT"; idempotent, one per JVM; the
//                                      // JVM's default trust store is switched to the server's
//                                      // certificate, so the code's own OkHttp clients accept it
//   StandInServer.plainBaseUrl         // "http://127.0.0.1:PORT2": same state over plain HTTP
//   StandInServer.reset()              // forget all stored state and recorded calls
//   StandInServer.unavailable = true   // an outage: every call answered 503 until set back
//   StandInServer.calls("/api/config") // calls received whose path starts with the prefix
//   StandInServer.backend              // the back office: what an operator enters on the real
//                                      // server (Backend.kt lists the members), e.g.
//     backend.publishRelease("4.63", mapOf("en" to "Faster alerts"))
//     backend.setMinSupportedVersion(100); backend.setFeatures(tesla = true, payments = false)
//     backend.addCity("CA-ON", "Toronto", 43.65, -79.38, "America/Toronto")
//     backend.addPlace("Downtown, Toronto", 43.65, -79.38); backend.setTrafficSpeed("CA", 24.0)
// Every Robolectric run already starts it, empties it and points the app's base URLs at it before
// the application starts (src/test/java/com/galletia/ridesentinel/StandInEnvironment.kt, a
// Robolectric TestEnvironmentLifecyclePlugin); other base URLs go there too, through the code's
// own settings (e.g. `ApiEndpoints.primaryApiUrl = base`).
//
// ENDPOINTS (request -> answer; errors are {"error": code} with the status given):
//   GET  /health -> {ok, store, version, tesla, payments}
//   GET  /api/config -> {minSupportedVersionCode, latestVersion, teslaEnabled, paymentsEnabled,
//        notes: {version, text: {lang: note}}}  (latest = newest release on channel "pro")
//   GET  /api/releases/notes?channel=&limit= -> {entries: [{version, publishedAt, notes: {lang: note}}]}
//        newest first
//   POST /api/license/verify {licenseKey, installId} -> 400 invalid_license_key (always)
//   POST /api/license/trial {installId, deviceKey} -> 409 trial_used (always; 400 invalid_request
//        without a deviceKey)
//   POST /api/ai/generate {licenseKey, installId, tag, prompt} -> 403 unknown_license (the hosted AI
//        route; no licence is on file) | 400 invalid_request without a prompt or tag
//   POST /v1beta/models/{model}:generateContent {contents: [{parts: [{text}]}]} (x-goog-api-key) ->
//        {candidates: [{content: {parts: [{text}]}}]}; no model: the text is read off the prompt (the
//        advisor's JSON with the medians of the offer lines it lists) | 403 without a key
//   GET  /api/explore/cities -> {cities: [{id, name, lat, lng, timezone}]}
//   GET  /api/explore/airport?market= -> {airport: {code, name, busy: [{days, from, to, level}]}|null, note}
//   GET  /api/explore/events?market= -> {events: [{name, venue, startsAt, endsAt, category}], reason}
//        (only events not yet ended; reason "none" when there are none)
//   GET  /api/demand/now?market= -> {areas: [{area, installs, perHourBand, products: [{product, share}]}]}
//        aggregated from the last hour's rows posted to /rest/v1/{table} or /api/demand
//        (row: {market, area, product, perHourBand, hour?, fareBand?, installId|deviceId|device_id})
//   POST /api/intel/reports {id?, type, lat, lng, atMs?, installId?} -> 201 {id}
//   GET  /api/intel/nearby?lat=&lng= -> {cells: [{type, lat, lng, drivers, lastAtMs}]} (reports of the
//        last 2 h within 25 km, grouped by type and 0.01° cell; drivers = distinct reporters)
//   DELETE /api/intel/reports/{id} -> 200 {deleted: id} | 404 report_not_found
//   POST /api/traffic/eta {pickup, dropoff, region, from?: {lat, lng}, licenseKey, installId} ->
//        {pickup: {duration_s, distance_m}|null, trip: {duration_s, distance_m}, region}
//        road km = great-circle km x 1.3 at the region's speed; 503 traffic_not_configured for a
//        region without a speed; 404 unknown_place for a place not in the gazetteer
//   POST /api/traffic/warm {} -> {ok, regions: [...], warmed} | 503 traffic_not_configured
//   POST /api/feedback {kind: feature|bug|tip, title, summary|details, market?} -> 201 {id}
//   GET  /api/feedback/mine -> {items: [{id, kind, title, status, reply, createdAt}]}
//   GET  /api/feedback/board?kind=feature -> {items: [{id, title, summary, status, votes, reply, updatedAt}]}
//   GET  /api/feedback/board?kind=tip&market= -> {items: [{id, title, details, votes, updatedAt}]}
//   POST /api/feedback/{id}/vote -> {id, votes} (one vote per caller) | 404 not_found
//        (the caller is X-RS-Account, else Authorization, else X-RS-Install)
//   POST /api/accounts/session {idToken, create} -> {accountId, displayName, created} | 404
//        account_not_found (create=false) | 401 invalid_token
//   GET  /api/accounts/me (X-RS-Account) -> {accountId, displayName, proofDays, vouchCount,
//        vouches: [{id, from, to, atMs, displayName (of the other side)}], vouchCodes: [{code, kind}]} | 401 account_required
//   DELETE /api/accounts/me -> {deleted: true};  POST /api/accounts/signout -> {ok: true}
//   POST /api/accounts/proof {days: [...]} -> {proofDays}
//   POST /api/accounts/vouch-codes {kind} -> 201 {code, kind};  DELETE /api/accounts/vouch-codes/{code}
//   GET  /api/vouch/{code} -> {code, kind, displayName} | 404 code_not_found
//   POST /api/vouch/{code} {confirm: true} -> 201 {vouchId, from, to} | 409 own_code | already_vouched
//   POST /api/accounts/vouches/{id}/withdraw -> {withdrawn: id} | 404 not_found
//   POST /api/clients/register {app, installId, versionCode, model, manufacturer} -> 201 {clientId, clientSecret}
//        (Authorization for the calls below: "Bearer <clientId>.<clientSecret>", "Bearer <clientSecret>",
//        "Bearer <clientId>:<clientSecret>" or Basic clientId:clientSecret; a wrong one gives 401 invalid_client)
//   POST /api/backups, POST /api/backup (zip body, X-RideSentinel-Filename) -> 201 {id, filename,
//        size, sha256} | 401 | 413 too_large;  GET /api/backups -> {backups: [...]};
//        GET /api/backups/{id} -> the bytes
//   GET  /api/diagnostics/state?installId= -> {on, untilMs, scope} (backend.setDiagnostics; off when unset)
//   POST /api/telemetry/..., /api/diagnostics/... (any body) -> 202 {id, stored}; GET same path ->
//        {items: [...]} (what was posted there)
//   POST /api/{project}/envelope/ | /api/{project}/store/ -> {id}  (Sentry)
//   POST /api/vehicle/climate/start {provider, vin, defog, stopAfterMin, ...} (Authorization = a
//        broker session) -> 202 {runId, vin, untilMs} | 409 run_in_progress | 401 | 404 no_car
//   GET  /api/vehicle/climate?vin= -> {running, runId, untilMs};  POST/GET /api/vehicle/schedules;
//        DELETE /api/vehicle/schedules?vin= -> {deleted, vin} | 404 no_car
//   GET  /api/smartcar/vehicle-state?vehicle_id= -> {state: {level_percent, range_km, odometer_km,
//        updated_at_ms}} | 401 session_expired | 404 vehicle_not_found
//   POST /api/smartcar/auth-url, /api/vehicle/session -> 403 license_required (licences always refused)
//   /api/config also names the demand store when backend.demandStoreUrl is set: {supabaseUrl,
//        supabaseAnonKey} (StandInEnvironment sets this server and a stand-in key)
//   GET  /api/speed/tiles/{z}/{x}/{y} -> {tile: {z, x, y, ways: [{c, kmh, p: [[lat, lng]...]}]}} (the
//        roads of backend.addRoad with a point in the tile) | 404 no_data
//   POST /api/smartcar/exchange {handoff, verifier} -> {session, vehicles: [{id, name}]} for a handoff the
//        back office issued (backend.smartcarConsent(challenge, id to name)) whose S256 challenge the
//        verifier meets; the session may then read those cars' state | 400 expired_or_invalid_handoff | 400 invalid_grant
//   GET  /api/vehicle/climate?vin= also carries the car's last report (backend.setTeslaState): state: {level_percent,
//        range_km, odometer_km, updated_at_ms}
//   GET  {broker}/api/vehicle/vehicles (broker session) -> {vehicles: [{vin, display_name}]}: the cars the session may drive | 401 session_expired
//   POST /api/smartcar/disconnect {vehicle_id} (Smartcar session) -> {disconnected: true}: the session ends | 401 session_expired
//   GET  {broker}/api/vehicle/schedules/runs?vin= -> {vin, runs: [{at, outcome, scheduled, ...}]}: the runs the car made on
//        its schedule (backend.recordScheduledRun), newest first | 401 session_expired | 404 no_car


import java.io.File
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLSocketFactory
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

object StandInServer {

    /** One call the server received. */
    data class Call(
        val method: String,
        val path: String,
        val headers: Map<String, String>,
        val body: String,
        val status: Int,
    )

    /** The stored state and the back office. */
    val backend = Backend()

    private val received = CopyOnWriteArrayList<Call>()
    private var https: MockWebServer? = null
    private var plain: MockWebServer? = null

    /** While true every call is answered 503 {"error":"unavailable"} (an outage). */
    @Volatile var unavailable: Boolean = false

    /** "https://localhost:PORT" once started. */
    @Volatile var baseUrl: String = ""
        private set

    /** "http://127.0.0.1:PORT" once started: same state, plain HTTP. */
    @Volatile var plainBaseUrl: String = ""
        private set

    /** Starts the server once per JVM and returns its HTTPS base URL. */
    @Synchronized
    fun start(): String {
        if (https != null) return baseUrl
        val loopback = InetAddress.getByName("127.0.0.1")
        val cert = HeldCertificate.Builder()
            .commonName("localhost")
            .addSubjectAlternativeName("localhost")
            .addSubjectAlternativeName("127.0.0.1")
            .build()
        trustInThisJvm(cert)
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        val secure = MockWebServer().apply {
            this.dispatcher = dispatcher
            // The TLS context is made at the first connection: a server started before the test
            // environment installs its security provider must still speak TLS with the client.
            useHttps(LazySslSocketFactory { HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory() }, false)
            start(loopback, 0)
        }
        val clear = MockWebServer().apply {
            this.dispatcher = dispatcher
            start(loopback, 0)
        }
        https = secure
        plain = clear
        baseUrl = "https://localhost:${secure.port}"
        plainBaseUrl = "http://127.0.0.1:${clear.port}"
        return baseUrl
    }

    /** Forgets all stored state and recorded calls. */
    fun reset() {
        backend.clear()
        received.clear()
        unavailable = false
    }

    /** Calls received whose path (with query) starts with [pathPrefix], oldest first. */
    fun calls(pathPrefix: String = "/"): List<Call> = received.filter { it.path.startsWith(pathPrefix) }

    @Synchronized
    fun shutdown() {
        https?.shutdown()
        plain?.shutdown()
        https = null
        plain = null
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val answer = try {
            if (unavailable) Backend.Answer(503, """{"error":"unavailable"}""") else backend.route(request)
        } catch (e: Exception) {
            Backend.Answer(500, """{"error":"server_error","message":${org.json.JSONObject.quote(e.toString())}}""")
        }
        received.add(
            Call(
                method = request.method ?: "",
                path = request.path ?: "",
                headers = request.headers.associate { (k, v) -> k.lowercase() to v },
                body = backend.bodyText(request),
                status = answer.code,
            )
        )
        val response = MockResponse().setResponseCode(answer.code)
        if (answer.bytes != null) {
            response.setHeader("Content-Type", answer.contentType)
            response.setBody(okio.Buffer().write(answer.bytes))
        } else {
            response.setHeader("Content-Type", "application/json; charset=utf-8")
            response.setBody(answer.body)
        }
        return response
    }

    private class LazySslSocketFactory(make: () -> SSLSocketFactory) : SSLSocketFactory() {
        private val delegate by lazy(make)
        override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
        override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites
        override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket = delegate.createSocket(s, host, port, autoClose)
        override fun createSocket(host: String?, port: Int): Socket = delegate.createSocket(host, port)
        override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket = delegate.createSocket(host, port, localHost, localPort)
        override fun createSocket(host: InetAddress?, port: Int): Socket = delegate.createSocket(host, port)
        override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket = delegate.createSocket(address, port, localAddress, localPort)
    }

    /**
     * Makes the JVM's default trust store hold only the stand-in servers' certificates, so every
     * OkHttpClient the code builds afterwards (system trust) accepts it and nothing else.
     */
    private fun trustInThisJvm(cert: HeldCertificate) {
        val password = "stand-in"
        val store = KeyStore.getInstance("PKCS12")
        // Each Robolectric sandbox (another graphics mode, ...) starts its own server: the store
        // keeps the certificates of the servers started before, whose clients still use them.
        val earlier = System.getProperty("javax.net.ssl.trustStore")?.let(::File)
            ?.takeIf { it.exists() && System.getProperty("javax.net.ssl.trustStorePassword") == password }
        if (earlier != null) earlier.inputStream().use { store.load(it, password.toCharArray()) } else store.load(null, null)
        store.setCertificateEntry("stand-in-${store.size()}", cert.certificate)
        val file = File.createTempFile("stand-in-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, password.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", password)
    }
}
