/*
 * Effect that consumes a pending deep-link code once vouch input exists and the repository is
 * idle. The code is taken from DeepLinkHandler and handed to a VouchCountCoroutine launched
 * through the repository. If the preconditions fail, the pending code is left in place for a later
 * run. The body has no suspension point and returns Unit.
 */
package app.account;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VouchSyncEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AccountRepository $viewModel;
    public final MutableState<String> $vouchInput$delegate;

    public VouchSyncEffect(AccountRepository accountRepository, MutableState<String> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = accountRepository;
        this.$vouchInput$delegate = mutableState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new VouchSyncEffect(this.$viewModel, this.$vouchInput$delegate, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((VouchSyncEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Nothing happens while the input state is null.
        if (this.$vouchInput$delegate.getValue() != null) {
            AccountRepository accountRepository = this.$viewModel;
            // Both busy and inProgress must be false. Otherwise the code stays pending.
            if (!((Boolean) accountRepository.getBusy().getValue()).booleanValue() && !accountRepository.getInProgress()) {
                // Takes the pending code and clears it in one atomic step
                while (true) {
                    String value = (String) DeepLinkHandler.INSTANCE.getPendingCode().getValue();
                    // compareAndSet fails if the code changed after it was read, and the loop then
                    // reads again. For example, if A is replaced by B in between, the next pass
                    // takes B. A null read exits without writing.
                    if (value != null && !DeepLinkHandler.INSTANCE.getPendingCode().compareAndSet(value, null)) {
                        continue;
                    }
                    if (value != null) {
                        // Only a code this pass cleared itself is launched, so two passes that
                        // both read A cannot both start a request for it.
                        accountRepository.launchRequest(continuation -> new VouchCountCoroutine(accountRepository, value).execute(continuation));
                    }
                    break;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
