package app.ride;

/**
 * The result of a backend call that could not reach the server, under the name
 * {@link SafeInvokeCoroutine} reads it by: {@link MirrorResult.Offline}.
 */
public final class CardData {
    public static final MirrorResult.Offline INSTANCE = MirrorResult.Offline.INSTANCE;

    private CardData() {
    }
}
