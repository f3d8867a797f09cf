/*
 * Runs a read-modify-write on stored settings as a suspend lambda with one receiver. create keeps
 * the receiver in value. invokeSuspend then loads the current VehicleConfig through the store,
 * passes it to the captured transform and saves whatever the transform returns. Both calls are
 * plain calls, so the lambda never suspends and returns Unit.
 */
package app.ride;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ApplyStateCoroutine extends SuspendLambda implements Function2 {
   public Object value;
   public final BrokerSessionStore repo;
   public final Function1 transform;

   public ApplyStateCoroutine(BrokerSessionStore repo, Function1 transform, Continuation continuation) {
      super(2, continuation);
      this.repo = repo;
      this.transform = transform;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Each run gets a fresh instance with the same store and transform, so separate runs never
      // share the value field.
      ApplyStateCoroutine coroutine = new ApplyStateCoroutine(this.repo, this.transform, continuation);
      coroutine.value = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object prefs, Object continuation) {
      // The first argument is cast to H1.b_2, so an argument of any other type throws
      // ClassCastException here.
      return ((ApplyStateCoroutine)this.create((H1.b_2) prefs, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      H1.b_2 prefs = (H1.b_2)this.value;
      BrokerSessionStore store = this.repo;
      // Loading has to come before the save because the transform works from the current settings;
      // if its result is not a VehicleConfig, the cast throws.
      VehicleConfig current = BrokerSessionStore.loadSettings(store, prefs);
      BrokerSessionStore.saveSettings(store, prefs, (VehicleConfig)this.transform.invoke(current));
      return Unit.INSTANCE;
   }
}
