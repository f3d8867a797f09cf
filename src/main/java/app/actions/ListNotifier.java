package app.actions;

import app.earnings.CollectedRide;

import java.util.List;

/**
 * Calls listener with the List from source.id. Kind 0 passes FALSE as the second argument; every
 * other kind passes TRUE.
 */
public final class ListNotifier implements J4.a_2 {

    public final int kind;
    public final J4.e_2 listener;
    public final CollectedRide source;

    public ListNotifier(J4.e_2 listener, CollectedRide source, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                List list = x4.p_2.e(this.source.id);
                this.listener.invoke(list, Boolean.FALSE);
                return w4.s_2.a;
            }
            default: {
                List list = x4.p_2.e(this.source.id);
                this.listener.invoke(list, Boolean.TRUE);
                return w4.s_2.a;
            }
        }
    }
}
