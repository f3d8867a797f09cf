package lambdas

/**
 * A one-argument callback that hands its argument on to [target] (R8 lambda group; kind 28 is the
 * map-report share switch of app/actions/ReportSectionLambda.kt).
 */
class ForwardingLambda(val kind: Int, val target: Function1<*, *>) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        (target as (Any?) -> Any?).invoke(p1)
        return Unit
    }
}
