/*
 * Keeps the frame of a suspended parseReceiptImage call: slots L$0 to L$11 and Z$0 to Z$1 for
 * locals that live across suspension points, the last resume result and the resume label. When
 * resumed, invokeSuspend stores the result, sets the sign bit of label and re-enters
 * parseReceiptImage with this object as its continuation. It passes null or false for every other
 * parameter.
 */
package app.ui;

import app.receipt.ReceiptUtilKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.compose.runtime.MutableState;

/**
 * Continuation state for {@link ReceiptUtilKt#parseReceiptImage}; keeps the
 * locals that live across suspension points.
 */
public final class CoroutineStateHolder extends ContinuationImpl {

    public Object L$0;

    public Object L$1;

    public MutableState L$2;

    public MutableState L$3;

    public MutableState L$4;

    public Object L$5;

    public Object L$6;

    public Object L$7;

    public MutableState L$8;

    public MutableState L$9;

    public MutableState L$10;

    public String L$11;

    public boolean Z$0;

    public boolean Z$1;

    public Object result;

    /**
     * The low bits carry the resume point and the sign bit is set on each resume through
     * invokeSuspend.
     */
    public int label;

    public CoroutineStateHolder(Continuation<Object> completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        this.result = p1;
        // The OR only sets bit 31 and leaves the resume point intact; for example, label 2 becomes
        // -2147483646.
        label |= Integer.MIN_VALUE;
        return ReceiptUtilKt.parseReceiptImage(
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                this);
    }

}
