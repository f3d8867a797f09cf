/*
 * Deletes stale files from the camera folder under the app cache directory. It is a coroutine body
 * with no suspension, so one invokeSuspend call completes it. invoke makes a fresh instance
 * holding the same Context and runs it with Unit.
 */
package app.ui;

import android.content.Context;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheCleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public CacheCleanupCoroutine(Context context, Continuation continuation2) {
        super(2, continuation2);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new CacheCleanupCoroutine(this.context, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheCleanupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Removes cached camera files older than one hour.
        File file = new File(this.context.getCacheDir(), "camera");
        // The cutoff is now minus 3,600,000 ms. At now = 10,000,000 it is 6,400,000, so a file
        // last modified at 6,000,000 is deleted and one at 7,000,000 is kept.
        long currentTimeMillis = System.currentTimeMillis() - 3600000;
        // listFiles returns null when the folder does not exist or cannot be listed, and the loop
        // is then skipped. Only direct children are checked.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                // The comparison is strict, so a file modified exactly at the cutoff stays.
                if (file2.lastModified() < currentTimeMillis) {
                    file2.delete();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
