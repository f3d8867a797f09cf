/*
 * Runs as an edit block over MutablePreferences that copies a legacy auto-reject fare setting into
 * the autoRejectFloorCents key and then removes the old key. It does nothing when the floor key
 * already holds a value or when the fare key is absent, so running it again after a move changes
 * nothing.
 */
package app.ride;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MigrateTripIds extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;

   public MigrateTripIds(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      MigrateTripIds migration = new MigrateTripIds(2, completion);
      migration.preferences = value;
      return migration;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Builds a fresh instance bound to the given preferences and runs its body at once,
      // returning Unit whatever the body does; the body has no suspension point.
      MigrateTripIds migration = (MigrateTripIds)this.create((MutablePreferences) p1, (Continuation) p2);
      Unit unit = Unit.INSTANCE;
      migration.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences)this.preferences;
      Preferences.Key floorKey = SettingsStore.autoRejectFloorCents;
      Object floor = prefs.get(floorKey);
      Unit unit = Unit.INSTANCE;
      // Move a legacy fare threshold into the floor-cents key once.
      if(floor == null) {
         Preferences.Key fareKey = SettingsStore.autoRejectFare;
         if(prefs.get(fareKey) != null) {
            // The read comes before the remove, so readThresholds still sees the fare key when it
            // computes the floor value.
            Thresholds legacy = DataStoreProvider.readThresholds(prefs);
            prefs.set(floorKey, Integer.valueOf(legacy.getAutoRejectFloorCents()));
            prefs.remove(fareKey);
         }
      }

      return unit;
   }
}
