/*
 * invokeSuspend records the resumed result, sets the top bit of label while leaving its low bits
 * unchanged, and calls SettingsRepository.hasApiKey again with this same object.
 */
package app.ride;

/**
 * Continuation state for {@link SettingsRepository#hasApiKey}.
 */
public final class RetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int label;
   public final SettingsRepository repository;

   public RetryContinuation(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.repository.hasApiKey((RetryContinuation) this);
   }
}
