package app.ride;

/**
 * Continuation state for {@link SettingsRepository#hasApiKey}.
 */
public final class RetryContinuation extends C4.c_2 {
   public Object result;
   public int label;
   public final SettingsRepository repository;

   public RetryContinuation(SettingsRepository repository, C4.c_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this state as resumed, so hasApiKey reuses it.
      this.label |= Integer.MIN_VALUE;
      return this.repository.hasApiKey((RetryContinuation) this);
   }
}
