/*
 * Two-argument callback that calls AppUi.showSticky with the list and title captured at
 * construction plus the first invoke argument, then returns w4.s_2.a.
 */
package app.actions;

import java.util.List;
import app.ui2.AppUi;

public final class ComposeWrapper implements J4.e_2 {

    public final int mode;
    public final List items;
    public final String title;
    public final int flags;

    public ComposeWrapper(int flags, int mode,String title,List items) {
        this.mode = mode;
        this.items = items;
        this.title =title;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        ((Integer) o2).intValue();
        switch (mode) {
            default:
                final List list = items;
                // Every mode makes this same call; flags | 1 sets the lowest bit, so flags 4
                // becomes 5 and flags 5 stays 5 before P.d_2.d0 receives it.
                AppUi.showSticky(list, title, (P.p_2) o, P.d_2.d0(flags | 1));

                return w4.s_2.a;

            case 0:
                final List items1 = items;
                AppUi.showSticky(items1 , title, (P.p_2) o, P.d_2.d0(flags | 1));

                return w4.s_2.a;
        }


    }
}
