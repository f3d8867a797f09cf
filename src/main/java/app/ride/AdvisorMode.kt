package app.ride

/**
 * How the AI advisor may run ([LicenseLogic.advisorMode]): locked by the licence, on the hosted
 * service, on the driver's own Gemini key, or waiting for that key.
 */
enum class AdvisorMode {
    LOCKED,
    HOSTED,
    OWN_KEY,
    NEEDS_KEY,
}
