/*
 * Resumes a suspended refreshCache call: invokeSuspend stores the incoming result, flags label and
 * calls SyncRepository.refreshCache with this same object, whose public fields are open for that
 * method to use.
 */
package app.ride;

/**
 * Continuation state for {@link SyncRepository#refreshCache}.
 */
public final class FlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public SyncRepository spilledRepository;
   public SyncRequest spilledRequest;
   public SyncSession spilledSession;
   public org.json.JSONObject spilledJson;
   public Object result;
   public int label;
   public final SyncRepository repository;

   public FlowContinuation(SyncRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets only the top bit, so a label of 2 becomes 0x80000002 and its low bits still read 2.
      this.label |= Integer.MIN_VALUE;
      return this.repository.refreshCache((FlowContinuation) this);
   }
}
