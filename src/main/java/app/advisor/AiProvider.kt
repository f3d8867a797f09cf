package app.advisor

/**
 * One way of reaching a language model: the driver's own Gemini key ([GeminiProvider]) or the
 * app's hosted route ([GeminiProvider2]). [GeminiAdvisor] builds the prompt and parses the answer.
 */
interface AiProvider {
    /** Sends [prompt] (labelled [tag] for the service) and returns the model's text answer;
     *  throws [AiException] when no usable answer comes back. */
    suspend fun requestCompletion(tag: String, prompt: String): String

    /** The service's name as it appears in reports and the feature log. */
    fun providerName(): String
}
