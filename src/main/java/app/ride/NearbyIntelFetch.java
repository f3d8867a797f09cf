/*
 * Asks the fallback API for nearby intel at a position and returns CellParser.parseCells of the
 * JSON body. Coordinates are rounded to two decimals before going into the query string. A
 * non-successful response, a missing JSON body or any thrown exception all give null instead of a
 * result.
 */
package app.ride;

import java.util.Arrays;
import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class NearbyIntelFetch extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final double lat;
   public final double lng;

   public NearbyIntelFetch(double lat, double lng, Continuation completion) {
      super(2, completion);
      this.lat = lat;
      this.lng = lng;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      NearbyIntelFetch fetch = new NearbyIntelFetch(this.lat, this.lng, completion);
      fetch.scope = value;
      return fetch;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((NearbyIntelFetch)this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      CoroutineScope coroutineScope = (CoroutineScope)this.scope;
      double lat = this.lat;
      double lng = this.lng;
      Object fallback = null;
      Object value;
      try {
         ApiClient client = ApiEndpoints.INSTANCE.buildFallbackApi();
         MutableStateFlow cells = CellParser.cells;
         // Math.rint rounds half to even: lat 43.6532 gives rint(4365.32) = 4365, so 43.65, while
         // 0.125 gives rint(12.5) = 12, so 0.12. Locale.US keeps a period as the decimal mark.
         String path = String.format(Locale.US, "%s?lat=%.2f&lng=%.2f", Arrays.copyOf(new Object[]{"/api/intel/nearby", Double.valueOf(Math.rint(lat * 100.0) / 100.0), Double.valueOf(Math.rint(lng * 100.0) / 100.0)}, 3));
         ApiResponse response = client.get(kotlin.collections.MapsKt.emptyMap(), path);
         if(response.isSuccessful()) {
            org.json.JSONObject json = response.json();
            if(json != null) {
               value = CellParser.parseCells(json);
            } else {
               value = null;
            }
         } else {
            value = null;
         }
      } catch (Throwable e) {
         value = ResultKt.createFailure(e);
      }

      // An exception is first turned into a Result failure and then replaced by null, so callers
      // never see it thrown.
      return !(value instanceof kotlin.Result.Failure) ? value : fallback;
   }
}
