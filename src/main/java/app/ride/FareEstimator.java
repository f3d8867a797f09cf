package app.ride;

import android.content.Context;

import java.util.List;

/**
 * The context constructor stores SharedPreferences, but estimateFare and baseline cast source to
 * y.u_2, so they throw ClassCastException on that form.
 */
public final class FareEstimator {
   public final Object source;

   public FareEstimator(Context context) {
      this.source = context.getApplicationContext().getSharedPreferences("greeting_guard", 0);
   }

   public FareEstimator(y.u_2 source) {
      this.source = source;
   }

   public float estimateFare(int index) {
      y.u_2 state = (y.u_2) this.source;
      y.l_2 info = state.h();
      if (((List) info.j).isEmpty()) {
         // No entries: returns 0 before the average below could divide by zero.
         return 0.0F;
      }
      Object items = info.j;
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
         if (((y.m_2) found).a == index) {
            break;
         }
         position++;
      }
      y.m_2 entry = (y.m_2) found;
      if (entry == null) {
         // not visible: extrapolate from the average entry size
         int count = ((List) items).size();
         int total = 0;
         for (; sumPosition < count; sumPosition++) {
            total += ((y.m_2) ((List) items).get(sumPosition)).m;
         }
         // Integer division truncates. Example: sizes 40 and 61 give 101 / 2 = 50, plus p = 8
         // gives 58; index 5 with baseline 2 gives 3 * 58 = 174, before the offset is subtracted.
         int averageSize = total / ((List) items).size() + info.p;
         return (float) ((index - baseline()) * averageSize) - state.d.c.h();
      }
      return entry.l;
   }

   public int baseline() {
      return ((y.u_2) this.source).d.b.h();
   }
}
