@file:Suppress("UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package P

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import app.compose.ComposeInternals

/*
 * The Compose runtime under the names R8 gave it in package P (see ../shared/maps/minified-names.tsv).
 * Lowered code keeps calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.runtime.Composer (R8: ComposerImpl). */
typealias p_2 = Composer

/** androidx.compose.runtime.MutableState. */
typealias a0_2 = MutableState<Any?>

/** androidx.compose.runtime.State. */
typealias V0_2 = State<Any?>

/** androidx.compose.runtime.MutableLongState. */
typealias g0_2 = MutableLongState

/** androidx.compose.runtime.MutableIntState. */
typealias f0_2 = MutableIntState

/** androidx.compose.runtime.MutableDoubleState. */
typealias d0_2 = MutableDoubleState

/** androidx.compose.runtime.MutableFloatState. */
typealias e0_2 = MutableFloatState

// ---- Composer members ----

/** Composer.startRestartGroup. */
fun Composer.Z(key: Int): Composer = startRestartGroup(key)

/** Composer.startReplaceGroup. */
fun Composer.X(key: Int) = startReplaceGroup(key)

/** Composer.startReplaceableGroup. */
fun Composer.Y(key: Int) = startReplaceableGroup(key)

/** ComposerImpl.end(isNode) as R8 kept it: true is Composer.endNode, false Composer.endReplaceGroup. */
fun Composer.r(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** Composer.endRestartGroup: the scope comes back with its block as the field d. */
fun Composer.v(): RestartScope? = endRestartGroup()?.let { RestartScope(it) }

/**
 * The RecomposeScopeImpl that Composer.endRestartGroup hands back: R8 turned
 * ScopeUpdateScope.updateScope(block) into the field write `scope.d = block`.
 */
class RestartScope(private val scope: ScopeUpdateScope) : ScopeUpdateScope {
    /** The block the scope reruns; setting it is ScopeUpdateScope.updateScope(block). */
    var d: Function2<*, *, *>? = null
        set(block) {
            field = block
            scope.updateScope(block as (Composer, Int) -> Unit)
        }

    /** ScopeUpdateScope.updateScope. */
    override fun updateScope(block: (Composer, Int) -> Unit) {
        d = block
    }
}

/** Composer.skipping. */
fun Composer.E(): Boolean = skipping

/** Composer.skipToGroupEnd. */
fun Composer.S() = skipToGroupEnd()

/** Composer.rememberedValue. */
fun Composer.N(): Any? = rememberedValue()

/** Composer.updateRememberedValue. */
fun Composer.h0(value: Any?) = updateRememberedValue(value)

/** Composer.changed(Object), with the library's overloads for the primitive types. */
fun Composer.g(value: Any?): Boolean = changed(value)
fun Composer.g(value: Boolean): Boolean = changed(value)
fun Composer.g(value: Int): Boolean = changed(value)
fun Composer.g(value: Long): Boolean = changed(value)
fun Composer.g(value: Float): Boolean = changed(value)
fun Composer.g(value: Double): Boolean = changed(value)
fun Composer.g(value: Char): Boolean = changed(value)
fun Composer.g(value: Byte): Boolean = changed(value)
fun Composer.g(value: Short): Boolean = changed(value)

/** Composer.changed(boolean). */
fun Composer.h(value: Boolean): Boolean = changed(value)

/** Composer.changed(long). */
fun Composer.f(value: Long): Boolean = changed(value)

/** Composer.changed(int). */
fun Composer.e(value: Int): Boolean = changed(value)

/** Composer.changed(float). */
fun Composer.d(value: Float): Boolean = changed(value)

/** Composer.changedInstance. */
fun Composer.i(value: Any?): Boolean = changedInstance(value)

/** Composer.consume. */
fun <T> Composer.l(key: CompositionLocal<T>): T = consume(key)

/** Composer.compoundKeyHash. */
val Composer.P_3: Int get() = compoundKeyHash

/** Composer.currentCompositionLocalMap. */
fun Composer.n(): CompositionLocalMap = currentCompositionLocalMap

/** Composer.startReusableNode. */
fun Composer.b0() = startReusableNode()

/** Composer.inserting. */
val Composer.O: Boolean get() = inserting

/** Composer.createNode. */
fun Composer.m(factory: Function0<*>) = createNode(factory)

/** Composer.useNode. */
fun Composer.k0() = useNode()

// ---- snapshot state members ----

/** MutableLongState.longValue. */
fun MutableLongState.h(): Long = longValue

/** MutableLongState.longValue = value. */
fun MutableLongState.i(value: Long) { longValue = value }

/** MutableIntState.intValue. */
fun MutableIntState.h(): Int = intValue

/** MutableIntState.intValue = value. */
fun MutableIntState.i(value: Int) { intValue = value }

/** MutableDoubleState.doubleValue. */
fun MutableDoubleState.h(): Double = doubleValue

/** MutableDoubleState.doubleValue = value. */
fun MutableDoubleState.i(value: Double) { doubleValue = value }

/** MutableFloatState.floatValue. */
fun MutableFloatState.h(): Float = floatValue

// ---- static holders ----

/** Composer.Companion. */
object l_2 {
    /** Composer.Empty. */
    val a: Any get() = Composer.Empty
}

/** The snapshot mutation policies. */
object U_2 {
    /** SnapshotStateKt.structuralEqualityPolicy(). */
    val f: SnapshotMutationPolicy<Any?> get() = structuralEqualityPolicy()
}

/**
 * R8 merged RecomposeScopeImplKt, Updater, SnapshotStateKt, SnapshotLongStateKt, EffectsKt and
 * CompositionLocalKt into one static class.
 */
object d_2 {
    /** RecomposeScopeImplKt.updateChangedFlags. */
    fun d0(flags: Int): Int = ComposeInternals.updateChangedFlags(flags)

    /** Updater.set as Layout inlines it. */
    fun <V> Z(block: Function2<*, *, *>, composer: Composer, value: V) = ComposeInternals.set(block, composer, value)

    /** SnapshotStateKt.mutableStateOf. */
    fun <T> N(value: T, policy: SnapshotMutationPolicy<T>): MutableState<T> = mutableStateOf(value, policy)

    /** SnapshotLongStateKt.mutableLongStateOf. */
    fun M(value: Long): MutableLongState = mutableLongStateOf(value)

    /** SnapshotStateKt.rememberUpdatedState. */
    fun V(value: Any?, composer: Composer): State<Any?> = app.compose.rememberUpdatedState(value, composer)

    /** EffectsKt.SideEffect. */
    fun i(effect: Function0<*>, composer: Composer) = app.compose.SideEffect(effect, composer)

    /** EffectsKt.DisposableEffect with one key. */
    fun c(key: Any?, effect: Function1<*, *>, composer: Composer) = app.compose.DisposableEffect(key, effect, composer)

    /** EffectsKt.DisposableEffect with two keys. */
    fun d(key1: Any?, key2: Any?, effect: Function1<*, *>, composer: Composer) =
        app.compose.DisposableEffect(key1, key2, effect, composer)

    /** EffectsKt.LaunchedEffect with one key (R8 put the block first). */
    fun e(block: Function2<*, *, *>, composer: Composer, key: Any?) = app.compose.LaunchedEffect(block, composer, key)
}
