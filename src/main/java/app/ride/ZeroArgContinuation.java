/*
 * Suspend-state holder for ExpenseRepository.getAllBetween. On resume it stores the value, sets
 * the resume bit and re-enters getAllBetween with itself.
 */
package app.ride;

import internal.ContinuationImpl;

public final class ZeroArgContinuation extends ContinuationImpl {
    public int label;
    public final ExpenseRepository repository;
    public Object value;

    public ZeroArgContinuation(ExpenseRepository expenseRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.repository = expenseRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // Both long arguments are passed as 0 on every resume.
        return this.repository.getAllBetween(0L, 0L, this);
    }
}
