/*
 * Continuation with an arity given by the caller; with no completion, toString renders through
 * Reflection, otherwise it uses the inherited text.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class SuspendLambda(
    public override val arity: Int,
    completion: Continuation<Any?>?,
) : InterceptedContinuation(completion), FunctionBase<Any?> {

    public override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
