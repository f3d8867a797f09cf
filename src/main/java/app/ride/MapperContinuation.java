/*
 * Continuation for SettingsRepository.validateApiKey. On resumption it stores the result, sets the
 * sign bit of state and re-enters owner.validateApiKey with itself.
 */
package app.ride;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapperContinuation extends ContinuationImpl {
    public SettingsRepository repository;
    public Object result;
    public int state;
    public final SettingsRepository owner;

    public MapperContinuation(final SettingsRepository owner, final ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.validateApiKey(this);
    }
}
