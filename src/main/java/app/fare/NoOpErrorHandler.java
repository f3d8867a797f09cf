package app.fare;

// Cancellation handler that ignores the cause.
public final class NoOpErrorHandler implements J4.c_2 {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        return w4.s_2.a;
    }
}
