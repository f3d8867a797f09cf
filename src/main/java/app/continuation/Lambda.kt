/*
 * Fixes arity at 2. When no completion is set, toString renders the lambda through Reflection;
 * otherwise it uses the inherited text.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class Lambda : LambdaBase, FunctionBase<Any?> {
    final override val arity: Int = 2

    public constructor(completion: Continuation<Any?>?) : super(completion)

    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
