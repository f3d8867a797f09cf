/*
 * Calls a two-argument listener with a one-element list holding the ride's id and a boolean. The
 * boolean is false when kind is 0 and true for any other kind.
 */
package app.actions;

import app.earnings.CollectedRide;

import java.util.List;

public final class ListNotifier implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final kotlin.jvm.functions.Function2 listener;
    public final CollectedRide source;

    public ListNotifier(kotlin.jvm.functions.Function2 listener, CollectedRide source, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                // For a ride whose id is x, the listener gets [x] and false; source must be
                // non-null because its id is read directly.
                List list = kotlin.collections.CollectionsKt.listOf(this.source.id);
                this.listener.invoke(list, Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                List list = kotlin.collections.CollectionsKt.listOf(this.source.id);
                this.listener.invoke(list, Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
