package app.ride;

public final class MigrateTripIds extends C4.j_2 implements J4.e_2 {
   public Object preferences;

   public MigrateTripIds(int arity, A4.d_2 completion) {
      super(arity, completion);
   }

   @Override
   public final A4.d_2 create(Object value, A4.d_2 completion) {
      MigrateTripIds migration = new MigrateTripIds(2, completion);
      migration.preferences = value;
      return migration;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      MigrateTripIds migration = (MigrateTripIds)this.create((H1.b_2) p1, (A4.d_2) p2);
      w4.s_2 unit = w4.s_2.a;
      migration.invokeSuspend(unit);
      // The result of invokeSuspend is ignored, and unit is always returned.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      B4.a_2 suspended = B4.a_2.COROUTINE_SUSPENDED;
      w4.n_2.c(result);
      H1.b_2 prefs = (H1.b_2)this.preferences;
      H1.e_2 floorKey = SettingsStore.AUTO_REJECT_FLOOR_CENTS;
      Object floor = prefs.c(floorKey);
      w4.s_2 unit = w4.s_2.a;
      // Move a legacy fare threshold into the floor-cents key once.
      if(floor == null) {
         H1.e_2 fareKey = SettingsStore.AUTO_REJECT_FARE;
         if(prefs.c(fareKey) != null) {
            Thresholds legacy = DataStoreProvider.readThresholds(prefs);
            // The floor is written before the legacy key is removed. Once the floor is set, the
            // check above skips this on later runs. If neither key is set, nothing is written.
            prefs.f(floorKey, Integer.valueOf(legacy.autoRejectFloorCents));
            prefs.d(fareKey);
         }
      }

      return unit;
   }
}
