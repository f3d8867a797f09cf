package app.compose;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Static forwarders to the Compose members that lowered Kotlin may not name: internal and
 * {@code @PublishedApi} members (the layout node set-up that Layout inlines, the row, column and
 * box measure policies, material's theme locals) and the compiler's own lambda helpers. javac
 * ignores Kotlin visibility, so each member here is the library's own.
 */
public final class ComposeInternals {
    private ComposeInternals() {
    }

    /** ComposeUiNode.Constructor: makes the layout node a lowered Layout emits. */
    public static final Function0<?> Constructor = ComposeUiNode.Companion.getConstructor();
    /** ComposeUiNode.SetModifier. */
    public static final Function2 SetModifier = ComposeUiNode.Companion.getSetModifier();
    /** ComposeUiNode.SetResolvedCompositionLocals. */
    public static final Function2 SetResolvedCompositionLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    /** ComposeUiNode.SetMeasurePolicy. */
    public static final Function2 SetMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    /** ComposeUiNode.SetCompositeKeyHash. */
    public static final Function2 SetCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();

    /** SizeKt's FillWholeMaxSize element: fillMaxSize(1f) hands back that same element. */
    public static final Modifier FillWholeMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1f);

    /** RowScopeInstance, the RowScope a lowered Row hands to its content. */
    public static final RowScope RowScopeInstance = androidx.compose.foundation.layout.RowScopeInstance.INSTANCE;

    /** ColumnScopeInstance, the ColumnScope a lowered Column hands to its content. */
    public static final androidx.compose.foundation.layout.ColumnScope ColumnScopeInstance = androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;

    /** material3's LocalColorScheme (internal). */
    public static final CompositionLocal<?> LocalColorScheme = ColorSchemeKt.getLocalColorScheme();
    /** material3's LocalTypography (internal). */
    public static final CompositionLocal<?> LocalTypography = TypographyKt.getLocalTypography();

    /** NavigationBarItemDefaults.defaultNavigationBarItemColors (internal): the scheme's item colours. */
    public static androidx.compose.material3.NavigationBarItemColors defaultNavigationBarItemColors(androidx.compose.material3.ColorScheme scheme) {
        return androidx.compose.material3.NavigationBarItemDefaults.INSTANCE.getDefaultNavigationBarItemColors$material3_release(scheme);
    }

    /** Updater.set, as Layout inlines it: applies the value when inserting or when it changed. */
    public static <V> void set(Function2 block, Composer composer, V value) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    /** The tail of Updater.set for the composite key hash: remembers the key and applies the value. */
    public static void rememberAndApply(Object key, Composer composer, Object value, Function2 block) {
        composer.updateRememberedValue(key);
        composer.apply(value, block);
    }

    /** ComposedModifierKt.materializeModifier. */
    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    /** RowKt.rowMeasurePolicy (@PublishedApi). */
    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer, int changed) {
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }

    /** ColumnKt.columnMeasurePolicy (@PublishedApi). */
    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }

    /** BoxKt.maybeCachedBoxMeasurePolicy (@PublishedApi). */
    public static MeasurePolicy maybeCachedBoxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }

    /** ComposableLambdaKt.rememberComposableLambda, tracked, as the compiler emits it. */
    public static ComposableLambda rememberComposableLambda(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }

    /** ComposableLambdaKt.composableLambdaInstance. */
    public static ComposableLambda composableLambdaInstance(int key, Object block, boolean tracked) {
        return ComposableLambdaKt.composableLambdaInstance(key, tracked, block);
    }

    /**
     * Runs a lowered one-argument content (a ComposableLambda or a content class) on the composer.
     * Kotlin's cast to a composable function type checks the arity in interface order and refuses
     * a ComposableLambda, which is a Function2 as well as a Function3; Java's cast does not.
     */
    @SuppressWarnings("unchecked")
    public static void invokeContent(Object content, Object arg, Composer composer, int changed) {
        ((kotlin.jvm.functions.Function3<Object, Composer, Integer, Object>) content).invoke(arg, composer, changed);
    }

    /** RecomposeScopeImplKt.updateChangedFlags (internal): the flags a restart lambda passes on. */
    public static int updateChangedFlags(int flags) {
        return androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /** LayoutWeightElement, the element RowScope.weight / ColumnScope.weight adds. */
    public static Modifier LayoutWeightElement(float weight, boolean fill) {
        return new androidx.compose.foundation.layout.LayoutWeightElement(weight, fill);
    }

    /** IntSizeKt.IntSize, packed. */
    public static long IntSize(int width, int height) {
        return androidx.compose.ui.unit.IntSizeKt.IntSize(width, height);
    }

    /** geometry SizeKt.Size, packed. */
    public static long Size(float width, float height) {
        return androidx.compose.ui.geometry.SizeKt.Size(width, height);
    }

    /** geometry CornerRadiusKt.CornerRadius, packed. */
    public static long CornerRadius(float x, float y) {
        return androidx.compose.ui.geometry.CornerRadiusKt.CornerRadius(x, y);
    }

    /** geometry OffsetKt.Offset, packed. */
    public static long Offset(float x, float y) {
        return androidx.compose.ui.geometry.OffsetKt.Offset(x, y);
    }

    /**
     * The remembered half of rememberCoroutineScope: wraps the composition's scope in a
     * CompositionScopedCoroutineScopeCanceller and remembers it.
     */
    public static Object rememberCanceller(CoroutineScope scope, Composer composer) {
        androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller canceller =
                new androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller(scope);
        composer.updateRememberedValue(canceller);
        return canceller;
    }

    /** CompositionScopedCoroutineScopeCanceller.coroutineScope. */
    public static CoroutineScope coroutineScope(Object canceller) {
        return ((androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller) canceller).getCoroutineScope();
    }

    /** DefaultFlingBehavior (internal), with the default motion duration scale. */
    public static androidx.compose.foundation.gestures.FlingBehavior DefaultFlingBehavior(
            androidx.compose.animation.core.DecayAnimationSpec<Float> decay) {
        return new androidx.compose.foundation.gestures.DefaultFlingBehavior(decay, androidx.compose.foundation.gestures.ScrollableKt.getDefaultScrollMotionDurationScale());
    }

    /** EffectsKt.createCompositionCoroutineScope, on the empty context as rememberCoroutineScope passes it. */
    public static CoroutineScope createCompositionCoroutineScope(Composer composer) {
        return EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
    }
}
