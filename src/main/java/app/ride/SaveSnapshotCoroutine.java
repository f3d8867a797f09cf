package app.ride;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Copies a VehicleState snapshot into preferences, one key per field.
 */
public final class SaveSnapshotCoroutine extends SuspendLambda implements Function2 {
   public Object value;
   public final VehicleState snapshot;

   public SaveSnapshotCoroutine(VehicleState snapshot, Continuation continuation) {
      super(2, continuation);
      this.snapshot = snapshot;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      SaveSnapshotCoroutine coroutine = new SaveSnapshotCoroutine(this.snapshot, continuation);
      coroutine.value = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object prefs, Object continuation) {
      return ((SaveSnapshotCoroutine)this.create((androidx.datastore.preferences.core.MutablePreferences) prefs, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      androidx.datastore.preferences.core.MutablePreferences prefs = (androidx.datastore.preferences.core.MutablePreferences)this.value;
      VehicleState state = this.snapshot;
      androidx.datastore.preferences.core.Preferences.Key batteryKey = SettingsStore.stateBatt;
      Number battery = state.batteryPercent;
      // A null reading removes the key instead of keeping the old value, so stale numbers from an
      // earlier snapshot are not left behind. Any Number is stored as a Double.
      if(battery != null) {
         prefs.set(batteryKey, new Double(battery.doubleValue()));
      } else {
         prefs.remove(batteryKey);
      }

      androidx.datastore.preferences.core.Preferences.Key rangeKey = SettingsStore.stateRange;
      Number range = state.rangeKm;
      if(range != null) {
         prefs.set(rangeKey, new Double(range.doubleValue()));
      } else {
         prefs.remove(rangeKey);
      }

      androidx.datastore.preferences.core.Preferences.Key odometerKey = SettingsStore.stateOdo;
      Number odometer = state.odometerKm;
      if(odometer != null) {
         prefs.set(odometerKey, new Double(odometer.doubleValue()));
      } else {
         prefs.remove(odometerKey);
      }

      // source is stored by its enum constant name, so renaming a constant changes the stored
      // string. A null source throws here.
      String sourceName = state.source.name();
      prefs.set(SettingsStore.stateSrc, sourceName);
      // Source and update time are always overwritten, unlike the three readings.
      Long updatedAt = new Long(state.updatedAtMs);
      prefs.set(SettingsStore.stateUpd, updatedAt);
      return Unit.INSTANCE;
   }
}
