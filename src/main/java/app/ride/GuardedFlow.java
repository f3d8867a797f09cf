/*
 * Wraps an upstream flow so that each collection goes through an intermediate collector built from
 * the downstream collector and a BrokerSessionStore. The kind fixed at construction picks that
 * collector: 0 gives a FlowWrapper, and any other value gives a StateTransformer.
 */
package app.ride;

import app.flow.FlowWrapper;
import app.settings.StateTransformer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class GuardedFlow implements Flow {
   public final int kind;
   public final Flow upstream;
   public final BrokerSessionStore store;

   public GuardedFlow(Flow upstream, BrokerSessionStore store, int kind) {
      this.kind = kind;
      this.upstream = upstream;
      this.store = store;
   }

   @Override
   public final Object collect(FlowCollector collector, Continuation continuation) {
      switch(this.kind) {
         case 0:
            {
               FlowWrapper wrapper = new FlowWrapper(15, collector, this.store);
               Object outcome = this.upstream.collect(wrapper, continuation);
               // If upstream collection finishes without suspending, the result is Unit; otherwise
               // the suspension marker is returned so the caller is resumed later.
               return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
            }
         default:
            {
               StateTransformer transformer = new StateTransformer(collector, this.store);
               Object outcome = this.upstream.collect(transformer, continuation);
               return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
            }
      }
   }
}
