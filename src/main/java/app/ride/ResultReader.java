package app.ride;

public final class ResultReader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
   public Object snapshot;

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      ResultReader reader = new ResultReader(2, completion);
      reader.snapshot = value;
      return reader;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ResultReader)this.create((LicenseSnapshot) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // Completes without suspending, and the snapshot's loaded value is the whole result.
      return ((LicenseSnapshot)this.snapshot).loaded;
   }

   public ResultReader(int arity, kotlin.coroutines.Continuation completion) {
      super(arity, completion);
   }
}
