/*
 * A suspend block that runs the captured function against an ApiClient and turns thrown exceptions
 * into results instead of letting them escape. It uses the captured client when there is one, and
 * otherwise one made by ApiClientFactory.INSTANCE.create.
 */
package app.ride;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SafeInvokeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 block;
    public final ApiClient input;

    public SafeInvokeCoroutine(final Continuation continuation2, final Function1 block, final ApiClient input) {
        super(2, continuation2);
        this.block = block;
        this.input = input;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation2) {
        // The scope argument is not kept; a copy carries only block and input.
        return new SafeInvokeCoroutine(continuation2, this.block, this.input);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SafeInvokeCoroutine)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        try {
            ApiClient api;
            if ((api = this.input) == null) {
                // When input is null, each run gets a new client from the factory.
                api = ApiClientFactory.INSTANCE.create();
            }
            // The cast runs inside try, so a block that returns something other than an ApiResult
            // is caught and reported as ApiFailure(-1).
            return (ApiResult) this.block.invoke(api);
        }
        catch (final Exception e) {
            // I/O errors get their own result, any other failure is reported as code -1
            if (e instanceof IOException) {
                return CardData.INSTANCE;
            }
            return new ApiFailure(-1);
        }
    }
}
