/*
 * Stateless shared Function1 returning Unit for any argument; decodeSuspending registers it
 * through continuation.t.
 */
package app.fare;

// Cancellation handler that ignores the cause.
public final class NoOpErrorHandler implements kotlin.jvm.functions.Function1<Object, Object> {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        return kotlin.Unit.INSTANCE;
    }
}
