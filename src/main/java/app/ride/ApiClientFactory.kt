package app.ride

/** The backend client a call gets when it brings none: [ApiEndpoints.buildMainApi]. */
object ApiClientFactory {
    fun create(): ApiClient = ApiEndpoints.buildMainApi()
}
