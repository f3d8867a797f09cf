package app.ride

/** What a premium status line describes: a trial, a subscription or a lifetime licence. */
enum class PremiumKind {
    TRIAL,
    SUBSCRIPTION,
    LIFETIME,
}
