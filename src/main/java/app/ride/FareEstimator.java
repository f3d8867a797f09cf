/*
 * Gives the main-axis offset of a list entry from the state's visible items. If the entry is on
 * screen, its reported offset is returned. Otherwise the offset is extrapolated from the average
 * visible entry size, counted from the first visible index.
 */
package app.ride;

import android.content.Context;
import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.List;

/**
 * The context constructor stores SharedPreferences, but estimateFare and baseline cast source to
 * LazyListState, so they throw ClassCastException on that form.
 */
public final class FareEstimator {
   public final Object source;

   public FareEstimator(Context context) {
      // Opens the preferences file in mode 0 (private) through the application context rather than
      // the passed one.
      this.source = context.getApplicationContext().getSharedPreferences("greeting_guard", 0);
   }

   public FareEstimator(LazyListState source) {
      this.source = source;
   }

   public float estimateFare(int index) {
      LazyListState state = (LazyListState) this.source;
      LazyListLayoutInfo info = state.getLayoutInfo();
      // With no visible entries there is nothing to average, so 0 is returned before the division
      // below could divide by zero.
      if (((List) info.getVisibleItemsInfo()).isEmpty()) {
         return 0.0F;
      }
      Object items = info.getVisibleItemsInfo();
      int size = ((List) items).size();
      int sumPosition = 0;
      int position = 0;
      Object found;
      // look for the visible entry with the requested index
      while (true) {
         if (position >= size) {
            found = null;
            break;
         }
         found = ((List) items).get(position);
         if (((LazyListItemInfo) found).getIndex() == index) {
            break;
         }
         position++;
      }
      LazyListItemInfo entry = (LazyListItemInfo) found;
      if (entry == null) {
         // not visible: extrapolate from the average entry size
         int count = ((List) items).size();
         int total = 0;
         for (; sumPosition < count; sumPosition++) {
            total += ((LazyListItemInfo) ((List) items).get(sumPosition)).getSize();
         }
         // Integer division truncates the average before spacing is added: sizes 100, 120 and 110
         // with spacing 10 give 110 + 10 = 120.
         int averageSize = total / ((List) items).size() + info.getMainAxisItemSpacing();
         // For index 7, first visible index 2 and scroll offset 30 this gives 5*120 - 30 = 570;
         // indices before the first visible one give negative values.
         return (float) ((index - baseline()) * averageSize) - state.getFirstVisibleItemScrollOffset();
      }
      return entry.getOffset();
   }

   public int baseline() {
      // The first visible index is the reference point the estimate above counts from.
      return ((LazyListState) this.source).getFirstVisibleItemIndex();
   }
}
