package app.offer

/**
 * The stop switch of a status notifier ([OfferNotifier]): posting happens under [delegate], and
 * nothing is posted once [thick] (stopped) is set, so a status line arriving while the service
 * stops cannot bring its notification back.
 */
class MultiInterfaceAdapter {
    @JvmField
    val delegate = Any()

    @JvmField
    @Volatile
    var thick = false
}
