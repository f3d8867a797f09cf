/*
 * Passes a captured VehicleConfig straight to BrokerSessionStore.saveSettings as a suspend lambda
 * over an H1.b_2 receiver. Unlike the transform-based update, it does not load the current
 * settings first. It never suspends and returns Unit.
 */
package app.ride;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StoreStateCoroutine extends SuspendLambda implements Function2 {
   public Object value;
   public final BrokerSessionStore repo;
   public final VehicleConfig state;

   public StoreStateCoroutine(BrokerSessionStore repo, VehicleConfig state, Continuation continuation) {
      super(2, continuation);
      this.repo = repo;
      this.state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // A fresh instance per run keeps the same store and config, and the receiver is held in
      // value.
      StoreStateCoroutine coroutine = new StoreStateCoroutine(this.repo, this.state, continuation);
      coroutine.value = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object prefs, Object continuation) {
      // An argument that is not an H1.b_2 fails the cast with ClassCastException.
      return ((StoreStateCoroutine)this.create((H1.b_2) prefs, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      H1.b_2 prefs = (H1.b_2)this.value;
      BrokerSessionStore.saveSettings(this.repo, prefs, this.state);
      return Unit.INSTANCE;
   }
}
