/*
 * Stores an OAuth flow's state in mutable preferences as a suspend lambda over a
 * MutablePreferences receiver. invokeSuspend encrypts the captured token through
 * SettingsStore.encrypt. On success it writes the encrypted string under the verifier key and the
 * captured time under the started key. It never suspends.
 */
package app.ride;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ProtectSmartcarStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object value;
   public final String stateToken;
   public final long expiresAtMs;

   public ProtectSmartcarStateCoroutine(String stateToken, long expiresAtMs, Continuation continuation) {
      super(2, continuation);
      this.stateToken = stateToken;
      this.expiresAtMs = expiresAtMs;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Each run gets a new instance with the same token and time, and the receiver goes in value.
      ProtectSmartcarStateCoroutine coroutine = new ProtectSmartcarStateCoroutine(this.stateToken, this.expiresAtMs, continuation);
      coroutine.value = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object prefs, Object continuation) {
      // An argument that is not MutablePreferences fails the cast with ClassCastException.
      return ((ProtectSmartcarStateCoroutine)this.create((MutablePreferences) prefs, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences)this.value;
      String protectedState = SettingsStore.encrypt(this.stateToken);
      // Encryption runs before any write, so a null result throws IllegalStateException with both
      // keys left untouched, and this lambda never writes the plain token.
      if(protectedState != null) {
         prefs.set(SettingsStore.smartcarOauthVerifier, protectedState);
         // The value written under the started key is expiresAtMs exactly as passed in, boxed to
         // Long.
         Long startedAt = new Long(this.expiresAtMs);
         prefs.set(SettingsStore.smartcarOauthStarted, startedAt);
         return Unit.INSTANCE;
      } else {
         throw new IllegalStateException("Unable to protect Smartcar OAuth state");
      }
   }
}
