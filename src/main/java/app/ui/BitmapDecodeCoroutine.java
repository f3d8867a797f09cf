/*
 * Loads a Bitmap from the file path held in pathState, as a coroutine body with no suspension
 * point, so one invokeSuspend call runs it to the end. invoke builds a fresh instance through
 * create, sharing the same pathState, and starts it with Unit. The result is the decoded Bitmap or
 * null.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class BitmapDecodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState pathState;

    public BitmapDecodeCoroutine(MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.pathState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new BitmapDecodeCoroutine(this.pathState, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapDecodeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the coroutine was resumed with a failure, so decoding never
        // starts after an error.
        ResultKt.throwOnFailure(obj);
        String str = (String) this.pathState.getValue();
        // A null or empty path returns null without touching the file system.
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            // decodeFile returns null for a file it cannot decode, and any Throwable it throws is
            // wrapped here as a Result failure.
            obj = BitmapFactory.decodeFile(str);
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        // A wrapped failure becomes null, so callers get the same null for a missing path, an
        // undecodable file or a thrown error.
        if (obj instanceof Result.Failure) {
            obj = null;
        }
        return (Bitmap) obj;
    }
}
