package app.ride;

/**
 * Continuation state for {@link SyncRepository#refreshCache}.
 */
public final class FlowContinuation extends C4.c_2 {
   public SyncRepository spilledRepository;
   public SyncRequest spilledRequest;
   public SyncSession spilledSession;
   public i5.c_2 spilledJson;
   public Object result;
   public int label;
   public final SyncRepository repository;

   public FlowContinuation(SyncRepository repository, C4.c_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this state as resumed, so refreshCache reuses it instead of
      // allocating a fresh one.
      this.label |= Integer.MIN_VALUE;
      return this.repository.refreshCache((FlowContinuation) this);
   }
}
