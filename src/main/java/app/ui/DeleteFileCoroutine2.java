/*
 * Suspend lambda that deletes the file at the captured path string. It does nothing for a null or
 * empty path, and it drops any error thrown while deleting. invoke always returns Unit, whatever
 * the body does.
 */
package app.ui;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that deletes the file at the captured path, if any; a
 * failure is caught and ignored.
 */
public final class DeleteFileCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String path;

    public DeleteFileCoroutine2(String path, Continuation<Object> completion) {
        super(2, completion);
        this.path = path;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new DeleteFileCoroutine2(this.path, (Continuation<Object>) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        DeleteFileCoroutine2 coroutine = (DeleteFileCoroutine2) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation<?>) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        // The body's value is discarded and Unit is returned in its place.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        String filePath = this.path;
        // With a null path or "" no File is built and the method returns Unit at once.
        if (filePath != null && filePath.length() != 0) {
            // Any Throwable from building or deleting the File is caught. createFailure only wraps
            // it and that wrapper is discarded, so the error never reaches the caller.
            try {
                // The boolean from delete is ignored, so a file that was not removed is not
                // reported.
                new File(filePath).delete();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

}
