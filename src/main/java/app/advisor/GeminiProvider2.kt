package app.advisor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Hosted AI transport: sends the prompt on the IO dispatcher using the license key
// and install id; prompt construction and response parsing stay in GeminiAdvisor.
class GeminiProvider2(private val licenseKey: String, private val installId: String?) : AiProvider {
    /**
     * A new HostedAiClient is built for each request, so no client state carries over between
     * calls.
     */
    private val httpClient: () -> HostedAiClient = { HostedAiClient() }

    /**
     * The network call runs on the IO dispatcher, so callers may invoke this from the main thread.
     */
    override suspend fun requestCompletion(tag: String, prompt: String): String =
        withContext(Dispatchers.IO) { httpClient().complete(licenseKey, installId, tag, prompt) }

    /**
     * This name appears in reports, feature-log entries and error-report tags.
     */
    override fun providerName(): String = "ridesentinel"
}
