/*
 * Compares items by the top edge of their box; the constructor's integer picks the cast: 0 reads
 * l4.d_2.a as a Rect, 1 reads l4.b_2.a, any other value reads TextItem.box. Items of the wrong
 * kind for the mode throw ClassCastException.
 */
package app.fare;

import android.graphics.Rect;

import java.util.Comparator;

import app.earnings.util.C_2;

public final class TopOrderComparator implements Comparator {
    public final int odometerApi;

    public TopOrderComparator(int odometerApi) {
        this.odometerApi = odometerApi;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.odometerApi) {
            case 0: {
                Rect rect = (Rect) ((l4.d_2) obj).a;
                // A null Rect is compared as top 0, level with a box at the very top edge.
                Integer top = rect != null ? rect.top : 0;
                Rect rect2 = (Rect) ((l4.d_2) obj2).a;
                return C_2.b(top, rect2 != null ? rect2.top : 0);
            }
            case 1: {
                Rect rect = (Rect) ((l4.b_2) obj).a;
                Integer top = rect != null ? rect.top : 0;
                Rect rect2 = (Rect) ((l4.b_2) obj2).a;
                return C_2.b(top, rect2 != null ? rect2.top : 0);
            }
            case 2:
                return C_2.b(((TextItem) obj).box.top, ((TextItem) obj2).box.top);
            default:
                return C_2.b(((TextItem) obj).box.top, ((TextItem) obj2).box.top);
        }
    }
}
