/*
 * Saves the time and outcome of a car data pull to SharedPreferences as a suspend lambda run in a
 * CoroutineScope. invokeSuspend writes both values through one editor under fixed keys and commits
 * with apply, so the disk write happens in the background. The lambda returns Unit without
 * suspending. Any exception from the write is caught and dropped, so a failed save never reaches
 * the caller.
 */
package app.ride;

import android.content.Context;

import app.decline.CarDataPatterns;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveCarPullStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object value;
   public final Context context;
   public final long attemptAtMs;
   public final CarDataPatterns outcome;

   public SaveCarPullStatusCoroutine(Context context, long attemptAtMs, CarDataPatterns outcome, Continuation continuation) {
      super(2, continuation);
      this.context = context;
      this.attemptAtMs = attemptAtMs;
      this.outcome = outcome;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // The new instance keeps the captured context, time and outcome, and holds the scope in
      // value.
      SaveCarPullStatusCoroutine coroutine = new SaveCarPullStatusCoroutine(this.context, this.attemptAtMs, this.outcome, continuation);
      coroutine.value = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((SaveCarPullStatusCoroutine)this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      CoroutineScope scope = (CoroutineScope)this.value;
      Context context = this.context;
      long attemptAtMs = this.attemptAtMs;
      CarDataPatterns outcome = this.outcome;
      try {
         // One editor carries both keys, so readers of the file see them change together. The
         // outcome is stored as its name(), so renaming a constant changes the stored text.
         context.getSharedPreferences("car_data_pull", 0).edit().putLong("last_attempt_ms", attemptAtMs)
               .putString("last_outcome", outcome.name()).apply();
      } catch(Throwable e) {
         // The failure is wrapped and discarded; the method still returns Unit.
         ResultKt.createFailure(e);
      }
      return Unit.INSTANCE;
   }
}
