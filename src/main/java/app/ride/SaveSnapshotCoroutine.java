/*
 * Copies one VehicleState snapshot into an H1.b_2 receiver as a suspend lambda that never
 * suspends. Each of the three numeric readings goes to e as a Double under its SettingsStore key
 * when present; when it is null, only the key goes to d. The source name and update time then go
 * to e for every snapshot.
 */
package app.ride;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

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
      return ((SaveSnapshotCoroutine)this.create((H1.b_2) prefs, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      H1.b_2 prefs = (H1.b_2)this.value;
      VehicleState state = this.snapshot;
      H1.e_2 batteryKey = SettingsStore.stateBatt;
      Number battery = state.batteryPercent;
      // doubleValue gives each reading the same Double form whatever Number subtype it holds, so
      // an Integer 80 becomes 80.0.
      if(battery != null) {
         prefs.e(batteryKey, new Double(battery.doubleValue()));
      } else {
         prefs.d(batteryKey);
      }

      H1.e_2 rangeKey = SettingsStore.stateRange;
      Number range = state.rangeKm;
      // Same present-or-absent rule as the battery reading: a null range passes only its key to d.
      if(range != null) {
         prefs.e(rangeKey, new Double(range.doubleValue()));
      } else {
         prefs.d(rangeKey);
      }

      H1.e_2 odometerKey = SettingsStore.stateOdo;
      Number odometer = state.odometerKm;
      // Same rule for the odometer: present values go to e as Double, and null sends only the key
      // to d.
      if(odometer != null) {
         prefs.e(odometerKey, new Double(odometer.doubleValue()));
      } else {
         prefs.d(odometerKey);
      }

      // The source is written as its name(), so renaming a constant changes the written text.
      String sourceName = state.source.name();
      prefs.e(SettingsStore.stateSrc, sourceName);
      // The update time is boxed to Long and written unconditionally.
      Long updatedAt = new Long(state.updatedAtMs);
      prefs.e(SettingsStore.stateUpd, updatedAt);
      return Unit.INSTANCE;
   }
}
