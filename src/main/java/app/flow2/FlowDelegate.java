package app.flow2;

public final class FlowDelegate implements D1.i {
    public final D1.i delegate;

    public FlowDelegate(D1.i delegate) {
        this.delegate = delegate;
    }

    @Override
    public final W4.g a() {
        return this.delegate.a();
    }

    @Override
    public final Object b(J4.e_2 flowCollector, A4.d_2 continuation) {
        TransformWrapper flowCollectorDelegate = new TransformWrapper(flowCollector, null);
        return this.delegate.b(flowCollectorDelegate, continuation);
    }
}
