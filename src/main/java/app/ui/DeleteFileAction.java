/*
 * Suspend lambda that deletes the captured File and yields Boolean.TRUE when File.delete reports
 * success, otherwise FALSE, for example when the file does not exist. invoke creates a new
 * instance via create and returns the body's Boolean directly.
 */
package app.ui;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that deletes the captured file and returns whether the
 * deletion succeeded.
 */
public final class DeleteFileAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File file;

    public DeleteFileAction(File file, Continuation<Object> completion) {
        super(2, completion);
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new DeleteFileAction(this.file, (Continuation<Object>) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DeleteFileAction) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any deletion is attempted.
        ResultKt.throwOnFailure(result);
        // File.delete signals a missing file or a refused deletion by returning false, not by
        // throwing.
        return Boolean.valueOf(file.delete());
    }

}
