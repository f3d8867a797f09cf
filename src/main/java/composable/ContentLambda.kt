package composable

/**
 * The compose runtime's composable lambda under the truncated name the lowered cards import
 * (app/actions/CardLambda.kt): invoked with (scope, composer, changed).
 */
typealias ContentLambda = androidx.compose.runtime.internal.ComposableLambda
