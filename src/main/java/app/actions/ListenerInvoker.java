/*
 * Two-argument callback that calls AppUi.showEntryRow with the entry, key, zone, flags, callback
 * and id list captured at construction, plus the first invoke argument.
 */
package app.actions;

import app.earnings.EarningEntry;
import java.time.ZoneId;
import java.util.List;
import app.ui2.AppUi;

public final class ListenerInvoker implements J4.e_2 {

    public final EarningEntry source;
    public final String key;

    public final ZoneId zone;

    public final boolean enabled;

    public final J4.a_2 action;

    public final boolean visible;

    public final List ids;

    public final int flags;

    public ListenerInvoker(EarningEntry source,
                           String key, ZoneId zone, boolean enabled,
                           J4.a_2 flow, boolean isVisible, List ids, int extra,  int flags
    ) {
        this.source= source;
        this.key=key;
        this.zone=zone;
        this.enabled =enabled;
        this.action=flow;
        this.visible=isVisible;
        this.ids=ids;
        this.flags = flags;
    }

        @Override
        public Object invoke(final Object o, final Object o2) {
            ((Integer)o2).intValue();
            // The value given to P.d_2.d0 is 3072 | 1, which is 3073; the stored flags go last, as
            // an int.
            AppUi.showEntryRow(source,key,zone,enabled, action,visible, ids,
                    (P.p_2) o,P.d_2.d0(3072 | 1),(int) flags);
        return w4.s_2.a;
    }
}
