/*
 * DataStore that forwards reads directly to the wrapped store and, for writes, wraps the caller's
 * transform in a TransformWrapper before delegating with the same continuation.
 */
package app.flow2;

public final class FlowDelegate implements androidx.datastore.core.DataStore {
    public final androidx.datastore.core.DataStore delegate;

    public FlowDelegate(androidx.datastore.core.DataStore delegate) {
        this.delegate = delegate;
    }

    @Override
    public final kotlinx.coroutines.flow.Flow getData() {
        return this.delegate.getData();
    }

    @Override
    public final Object updateData(kotlin.jvm.functions.Function2 flowCollector, kotlin.coroutines.Continuation continuation) {
        TransformWrapper flowCollectorDelegate = new TransformWrapper(flowCollector, null);
        return this.delegate.updateData(flowCollectorDelegate, continuation);
    }
}
