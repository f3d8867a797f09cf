/*
 * Suspend-state holder used by ExpenseRepository.deleteById. When resumed it saves the result,
 * sets the resume bit and re-enters deleteById with a null first argument and itself.
 */
package app.ride;

import internal.ContinuationImpl;

public final class FindNamedContinuation extends ContinuationImpl {
    public String name;
    public int label;
    public Object result;
    public final ExpenseRepository repository;
    public Object value;

    public FindNamedContinuation(ExpenseRepository expenseRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.repository = expenseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The name field is not touched here; it is left for deleteById to read or write across
        // suspensions.
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteById(null, this);
    }
}
