@file:Suppress("UNCHECKED_CAST")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.compose

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerFormatter
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Shapes
import androidx.compose.material3.SheetState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Typography
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/*
 * Library composables and value-class members called the way compiled code calls them: with an
 * explicit composer, packed longs for colours and text units, plain floats for dp, and the
 * `$default` bit mask (bit n set = parameter n of the library function takes its default).
 * Each function is named after the library member it runs. Lowered Kotlin and Java call these.
 */

/** Runs a composable lambda on the given composer. */
private fun run(composer: Composer, body: @Composable () -> Unit) {
    (body as (Composer, Int) -> Unit).invoke(composer, 0)
}

/** Runs a composable lambda that returns a value on the given composer. */
private fun <T> read(composer: Composer, body: @Composable () -> T): T {
    return (body as (Composer, Int) -> T).invoke(composer, 0)
}

private fun bit(default: Int, index: Int): Boolean = (default and (1 shl index)) != 0

/** A packed Color long as Color. */
fun toColor(packed: Long): Color = Color(packed.toULong())

/** A packed TextUnit long (unit type in bits 32..39, float bits below) as TextUnit. */
fun textUnit(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed and 0xff00000000L) {
        0x100000000L -> value.sp
        0x200000000L -> value.em
        else -> TextUnit.Unspecified
    }
}

private fun dp(value: Number): Dp = Dp(value.toFloat())

// ---- runtime ----

/** StringResources_androidKt.stringResource(int). */
fun stringResource(id: Int, composer: Composer): String = read(composer) { stringResource(id) }

/** StringResources_androidKt.stringResource(int, Object[]). */
fun stringResource(id: Int, formatArgs: Array<*>, composer: Composer): String =
    read(composer) { stringResource(id, *(formatArgs as Array<Any>)) }

/** SnapshotStateKt.rememberUpdatedState. */
fun rememberUpdatedState(value: Any?, composer: Composer): State<Any?> = read(composer) { rememberUpdatedState(value) }

/** EffectsKt.SideEffect. */
fun SideEffect(effect: Function0<*>, composer: Composer) = run(composer) { SideEffect(effect as () -> Unit) }

/** EffectsKt.DisposableEffect with one key. */
fun DisposableEffect(key: Any?, effect: Function1<*, *>, composer: Composer) =
    run(composer) { DisposableEffect(key, effect as DisposableEffectScope.() -> DisposableEffectResult) }

/** EffectsKt.DisposableEffect with two keys. */
fun DisposableEffect(key1: Any?, key2: Any?, effect: Function1<*, *>, composer: Composer) =
    run(composer) { DisposableEffect(key1, key2, effect as DisposableEffectScope.() -> DisposableEffectResult) }

/** EffectsKt.LaunchedEffect with one key (R8 put the block first). */
fun LaunchedEffect(block: Function2<*, *, *>, composer: Composer, key: Any?) =
    run(composer) { LaunchedEffect(key, block as suspend CoroutineScope.() -> Unit) }

/** CompositionLocalKt.CompositionLocalProvider with one value. */
fun CompositionLocalProvider(value: ProvidedValue<*>, content: Function2<*, *, *>, composer: Composer, changed: Int) =
    run(composer) { CompositionLocalProvider(value, content = content as @Composable () -> Unit) }

/** SnapshotStateKt.collectAsState of a StateFlow. */
fun collectAsState(flow: StateFlow<*>, composer: Composer): State<Any?> = read(composer) { flow.collectAsState() as State<Any?> }

/** SnapshotStateKt.collectAsState of a Flow with its initial value. */
fun collectAsState(flow: Flow<*>, initial: Any?, composer: Composer, changed: Int): State<Any?> =
    read(composer) { (flow as Flow<Any?>).collectAsState(initial) }

/** MaterialTheme.colorScheme. */
fun colorScheme(composer: Composer): ColorScheme = read(composer) { MaterialTheme.colorScheme }

/** MaterialTheme.typography. */
fun typography(composer: Composer): Typography = read(composer) { MaterialTheme.typography }

// ---- foundation layout and modifiers ----

/** Arrangement.spacedBy(Dp). */
fun spacedBy(space: Number): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(dp(space))

/** SpacerKt.Spacer (R8 put the composer first). */
fun Spacer(composer: Composer, modifier: Modifier) = run(composer) { Spacer(modifier) }

/** ScrollKt.rememberScrollState (initial 0). */
fun rememberScrollState(composer: Composer): ScrollState = read(composer) { rememberScrollState() }

/** ScrollKt.verticalScroll with its defaults. */
fun verticalScroll(modifier: Modifier, state: ScrollState): Modifier = modifier.verticalScroll(state)

/** RowScope.weight. */
fun weight(scope: RowScope, modifier: Modifier, weight: Float, fill: Boolean): Modifier = with(scope) { modifier.weight(weight, fill) }

/** ColumnScope.align. */
fun align(scope: ColumnScope, modifier: Modifier, alignment: Alignment.Horizontal): Modifier = with(scope) { modifier.align(alignment) }

/** SizeKt.height. */
fun height(modifier: Modifier, height: Number): Modifier = modifier.height(dp(height))

/** SizeKt.width. */
fun width(modifier: Modifier, width: Number): Modifier = modifier.width(dp(width))

/** SizeKt.fillMaxWidth. */
fun fillMaxWidth(modifier: Modifier, fraction: Number): Modifier = modifier.fillMaxWidth(fraction.toFloat())

/** SizeKt.size(Dp). */
fun size(modifier: Modifier, size: Number): Modifier = modifier.size(dp(size))

/** SizeKt.size(Dp, Dp). */
fun size(modifier: Modifier, width: Number, height: Number): Modifier = modifier.size(dp(width), dp(height))

/** SizeKt.heightIn with its `$default` mask (bit 0 min, bit 1 max). */
fun heightIn(modifier: Modifier, min: Number, max: Number, default: Int): Modifier =
    modifier.heightIn(if (bit(default, 0)) Dp.Unspecified else dp(min), if (bit(default, 1)) Dp.Unspecified else dp(max))

/** PaddingKt.padding(all). */
fun padding(modifier: Modifier, all: Number): Modifier = modifier.padding(dp(all))

/** PaddingKt.padding(horizontal, vertical). */
fun padding(modifier: Modifier, horizontal: Number, vertical: Number): Modifier =
    modifier.padding(horizontal = dp(horizontal), vertical = dp(vertical))

/** PaddingKt.padding(horizontal, vertical) with its `$default` mask. */
fun padding(modifier: Modifier, horizontal: Number, vertical: Number, default: Int): Modifier =
    modifier.padding(
        horizontal = if (bit(default, 0)) Dp(0f) else dp(horizontal),
        vertical = if (bit(default, 1)) Dp(0f) else dp(vertical)
    )

/** PaddingKt.padding(start, top, end, bottom) with its `$default` mask. */
fun padding(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, default: Int): Modifier =
    modifier.padding(
        start = if (bit(default, 0)) Dp(0f) else dp(start),
        top = if (bit(default, 1)) Dp(0f) else dp(top),
        end = if (bit(default, 2)) Dp(0f) else dp(end),
        bottom = if (bit(default, 3)) Dp(0f) else dp(bottom)
    )

/** ClickableKt.clickable with its `$default` mask (bit 0 enabled, 1 onClickLabel, 2 role). */
fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: Function0<*>, default: Int): Modifier =
    modifier.clickable(
        enabled = if (bit(default, 0)) true else enabled,
        onClickLabel = if (bit(default, 1)) null else onClickLabel,
        role = if (bit(default, 2)) null else role as Role?,
        onClick = onClick as () -> Unit
    )

/** ToggleableKt.toggleable (enabled left at its default). */
fun toggleable(modifier: Modifier, value: Boolean, role: Any?, onValueChange: Function1<*, *>): Modifier =
    modifier.toggleable(value = value, role = role as Role?, onValueChange = onValueChange as (Boolean) -> Unit)

// ---- graphics ----

/** A packed Offset long as Offset. */
fun toOffset(packed: Long): Offset = Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))

/** A packed Size long as Size. */
fun toSize(packed: Long): Size = Size(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))

/** DrawScope.drawRect(Color) with its `$default` mask (bit 1 topLeft, 2 size, 3 alpha). */
fun drawRect(scope: DrawScope, color: Long, topLeft: Long, size: Long, alpha: Float, default: Int) {
    val origin = if (bit(default, 1)) Offset.Zero else toOffset(topLeft)
    scope.drawRect(
        color = toColor(color),
        topLeft = origin,
        size = if (bit(default, 2)) Size(scope.size.width - origin.x, scope.size.height - origin.y) else toSize(size),
        alpha = if (bit(default, 3)) 1f else alpha
    )
}

/** drawRect as above, the colour unpacked. */
fun drawRect(scope: DrawScope, color: Color, topLeft: Long, size: Long, alpha: Float, default: Int) =
    drawRect(scope, color.value.toLong(), topLeft, size, alpha, default)

/** DrawScope.drawCircle(Color) with its `$default` mask (bit 1 radius, 2 center, 3 alpha). */
fun drawCircle(scope: DrawScope, color: Long, radius: Float, center: Long, alpha: Float, default: Int) {
    scope.drawCircle(
        color = toColor(color),
        radius = if (bit(default, 1)) scope.size.minDimension / 2f else radius,
        center = if (bit(default, 2)) scope.center else toOffset(center),
        alpha = if (bit(default, 3)) 1f else alpha
    )
}

/** Color.copy(alpha). */
fun copy(alpha: Float, color: Long): Long = toColor(color).copy(alpha = alpha).value.toLong()

// ---- material3 ----

/** TextKt.Text (R8 dropped textAlign; the mask keeps the library's positions). */
fun Text(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: FontWeight?,
    fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, lineHeight: Long, overflow: Int,
    softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Function1<*, *>?, style: TextStyle?,
    composer: Composer, changed: Int, changed1: Int, default: Int
) = run(composer) {
    Text(
        text = text,
        modifier = if (bit(default, 1) || modifier == null) Modifier else modifier,
        color = if (bit(default, 2)) Color.Unspecified else toColor(color),
        fontSize = if (bit(default, 3)) TextUnit.Unspecified else textUnit(fontSize),
        fontStyle = if (bit(default, 4)) null else fontStyle as FontStyle?,
        fontWeight = if (bit(default, 5)) null else fontWeight,
        fontFamily = if (bit(default, 6)) null else fontFamily,
        letterSpacing = if (bit(default, 7)) TextUnit.Unspecified else textUnit(letterSpacing),
        textDecoration = if (bit(default, 8)) null else textDecoration,
        lineHeight = if (bit(default, 10)) TextUnit.Unspecified else textUnit(lineHeight),
        overflow = if (bit(default, 11)) TextOverflow.Clip else textOverflow(overflow),
        softWrap = if (bit(default, 12)) true else softWrap,
        maxLines = if (bit(default, 13)) Int.MAX_VALUE else maxLines,
        minLines = if (bit(default, 14)) 1 else minLines,
        onTextLayout = if (bit(default, 15) || onTextLayout == null) null else onTextLayout as (TextLayoutResult) -> Unit,
        style = if (bit(default, 16) || style == null) LocalTextStyle.current else style
    )
}

private fun textOverflow(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** IconKt.Icon(ImageVector). */
fun Icon(
    imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer,
    changed: Int, default: Int
) = run(composer) {
    Icon(
        imageVector, contentDescription,
        modifier = if (bit(default, 2) || modifier == null) Modifier else modifier,
        tint = if (bit(default, 3)) LocalContentColor.current else toColor(tint)
    )
}

/** ButtonKt.Button (R8 dropped interactionSource). */
fun Button(
    onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: Any?,
    border: BorderStroke?, contentPadding: PaddingValues?, content: Function3<*, *, *, *>, composer: Composer,
    changed: Int, default: Int
) = run(composer) {
    Button(
        onClick = onClick as () -> Unit,
        modifier = if (bit(default, 1) || modifier == null) Modifier else modifier,
        enabled = if (bit(default, 2)) true else enabled,
        shape = if (bit(default, 3) || shape == null) ButtonDefaults.shape else shape,
        colors = if (bit(default, 4) || colors == null) ButtonDefaults.buttonColors() else colors,
        elevation = if (bit(default, 5)) ButtonDefaults.buttonElevation() else elevation as ButtonElevation?,
        border = if (bit(default, 6)) null else border,
        contentPadding = if (bit(default, 7) || contentPadding == null) ButtonDefaults.ContentPadding else contentPadding,
        content = { ComposeInternals.invokeContent(content, this, currentComposer, 0) }
    )
}

/** ButtonKt.OutlinedButton (R8 dropped elevation and interactionSource). */
fun OutlinedButton(
    onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
    border: BorderStroke?, contentPadding: PaddingValues?, content: Function3<*, *, *, *>, composer: Composer,
    changed: Int, default: Int
) = run(composer) {
    val isEnabled = if (bit(default, 2)) true else enabled
    OutlinedButton(
        onClick = onClick as () -> Unit,
        modifier = if (bit(default, 1) || modifier == null) Modifier else modifier,
        enabled = isEnabled,
        shape = if (bit(default, 3) || shape == null) ButtonDefaults.outlinedShape else shape,
        colors = if (bit(default, 4) || colors == null) ButtonDefaults.outlinedButtonColors() else colors,
        border = if (bit(default, 6)) ButtonDefaults.outlinedButtonBorder(isEnabled) else border,
        contentPadding = if (bit(default, 7) || contentPadding == null) ButtonDefaults.ContentPadding else contentPadding,
        content = { ComposeInternals.invokeContent(content, this, currentComposer, 0) }
    )
}

/** ButtonKt.TextButton (R8 dropped elevation, border and interactionSource). */
fun TextButton(
    onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
    contentPadding: PaddingValues?, content: Function3<*, *, *, *>, composer: Composer, changed: Int, default: Int
) = run(composer) {
    TextButton(
        onClick = onClick as () -> Unit,
        modifier = if (bit(default, 1) || modifier == null) Modifier else modifier,
        enabled = if (bit(default, 2)) true else enabled,
        shape = if (bit(default, 3) || shape == null) ButtonDefaults.textShape else shape,
        colors = if (bit(default, 4) || colors == null) ButtonDefaults.textButtonColors() else colors,
        contentPadding = if (bit(default, 7) || contentPadding == null) ButtonDefaults.TextButtonContentPadding else contentPadding,
        content = { ComposeInternals.invokeContent(content, this, currentComposer, 0) }
    )
}

/** IconButtonKt.IconButton (R8 dropped interactionSource). */
fun IconButton(
    onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?, content: Function2<*, *, *>,
    composer: Composer, changed: Int, default: Int
) = run(composer) {
    IconButton(
        onClick = onClick as () -> Unit,
        modifier = if (bit(default, 1) || modifier == null) Modifier else modifier,
        enabled = if (bit(default, 2)) true else enabled,
        colors = if (bit(default, 3) || colors == null) IconButtonDefaults.iconButtonColors() else colors,
        content = content as @Composable () -> Unit
    )
}

/** DividerKt.HorizontalDivider. */
fun HorizontalDivider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, default: Int) =
    run(composer) {
        HorizontalDivider(
            modifier = if (bit(default, 0) || modifier == null) Modifier else modifier,
            thickness = if (bit(default, 1)) DividerDefaults.Thickness else Dp(thickness),
            color = if (bit(default, 2)) DividerDefaults.color else toColor(color)
        )
    }

/** SnackbarHostKt.SnackbarHost. */
fun SnackbarHost(
    hostState: SnackbarHostState, modifier: Modifier?, snackbar: Function3<*, *, *, *>?, composer: Composer, changed: Int,
    default: Int
) = run(composer) {
    val host = if (bit(default, 1) || modifier == null) Modifier else modifier
    if (bit(default, 2) || snackbar == null) {
        SnackbarHost(hostState, host)
    } else {
        SnackbarHost(hostState, host, snackbar as @Composable (SnackbarData) -> Unit)
    }
}

/** SurfaceKt.Surface. */
fun Surface(
    modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
    border: BorderStroke?, content: Function2<*, *, *>, composer: Composer, changed: Int, default: Int
) = run(composer) {
    val surfaceColor = if (bit(default, 2)) MaterialTheme.colorScheme.surface else toColor(color)
    Surface(
        modifier = if (bit(default, 0) || modifier == null) Modifier else modifier,
        shape = if (bit(default, 1) || shape == null) RectangleShape else shape,
        color = surfaceColor,
        contentColor = if (bit(default, 3)) contentColorFor(surfaceColor) else toColor(contentColor),
        tonalElevation = if (bit(default, 4)) Dp(0f) else Dp(tonalElevation),
        shadowElevation = if (bit(default, 5)) Dp(0f) else Dp(shadowElevation),
        border = if (bit(default, 6)) null else border,
        content = content as @Composable () -> Unit
    )
}

/** CheckboxKt.Checkbox (R8 dropped interactionSource). */
fun Checkbox(
    checked: Boolean, onCheckedChange: Function1<*, *>?, modifier: Modifier?, enabled: Boolean, colors: CheckboxColors?,
    composer: Composer, changed: Int, default: Int
) = run(composer) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange as ((Boolean) -> Unit)?,
        modifier = if (bit(default, 2) || modifier == null) Modifier else modifier,
        enabled = if (bit(default, 3)) true else enabled,
        colors = if (bit(default, 4) || colors == null) androidx.compose.material3.CheckboxDefaults.colors() else colors,
        interactionSource = null as MutableInteractionSource?
    )
}

// ---- saveable and activity ----

/** RememberSaveableKt.rememberSaveable (R8 dropped the key; bit 1 of the mask = default saver). */
fun rememberSaveable(
    inputs: Array<Any?>, saver: Saver<Any?, Any>?, init: Function0<*>, composer: Composer, changed: Int, default: Int
): Any? = read(composer) {
    rememberSaveable(*inputs, saver = (if (bit(default, 1) || saver == null) autoSaver() else saver) as Saver<Any, out Any>, init = init as () -> Any)
}

/** RememberSaveableKt.rememberSaveable for a MutableState saved through stateSaver. */
fun rememberSaveableMutableState(
    inputs: Array<Any?>, stateSaver: Saver<Any?, Any>?, init: Function0<*>, composer: Composer, changed: Int
): MutableState<Any?> = read(composer) {
    rememberSaveable(*inputs, stateSaver = stateSaver ?: autoSaver(), init = init as () -> MutableState<Any?>)
}

/** LocalOnBackPressedDispatcherOwner.current. */
fun onBackPressedDispatcherOwner(composer: Composer): OnBackPressedDispatcherOwner? =
    read(composer) { LocalOnBackPressedDispatcherOwner.current }

/** SwitchKt.Switch (R8 dropped modifier and interactionSource; the app passes no handler, colours or thumb). */
fun Switch(
    checked: Boolean, onCheckedChange: Function1<*, *>?, enabled: Boolean, colors: SwitchColors?, composer: Composer,
    changed: Int, default: Int
) = run(composer) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange as ((Boolean) -> Unit)?,
        enabled = if (bit(default, 4)) true else enabled,
        colors = if (bit(default, 5) || colors == null) SwitchDefaults.colors() else colors
    )
}

/** ModalBottomSheetKt.rememberModalBottomSheetState (R8 kept only the flags; the app skips the half-expanded state). */
fun rememberModalBottomSheetState(changed: Int, default: Int, composer: Composer): SheetState =
    read(composer) { rememberModalBottomSheetState(skipPartiallyExpanded = true) }

/**
 * ModalBottomSheetKt.ModalBottomSheet. The app sets onDismissRequest, the modifier, the sheet state and the
 * content; every other parameter keeps the library's default.
 */
fun ModalBottomSheet(
    onDismissRequest: Function0<*>, modifier: Modifier?, sheetState: SheetState?, sheetMaxWidth: Float, shape: Shape?,
    containerColor: Long, contentColor: Long, tonalElevation: Float, scrimColor: Long, dragHandle: Function2<*, *, *>?,
    contentWindowInsets: Function2<*, *, *>?, properties: Any?, content: Function3<*, *, *, *>, composer: Composer,
    changed: Int, default: Int
) = run(composer) {
    ModalBottomSheet(
        onDismissRequest = onDismissRequest as () -> Unit,
        modifier = if (bit(default, 1) || modifier == null) Modifier else modifier,
        sheetState = if (bit(default, 2) || sheetState == null) rememberModalBottomSheetState() else sheetState,
        content = { ComposeInternals.invokeContent(content, this, currentComposer, 0) }
    )
}

/**
 * ScaffoldKt.Scaffold. Slots, colours and the content follow the mask; the FAB position and the insets keep the
 * library's defaults (the app sets neither).
 */
fun Scaffold(
    modifier: Modifier?, topBar: Function2<*, *, *>?, bottomBar: Function2<*, *, *>?, snackbarHost: Function2<*, *, *>?,
    floatingActionButton: Function2<*, *, *>?, floatingActionButtonPosition: Int, containerColor: Long, contentColor: Long,
    contentWindowInsets: Any?, content: Function3<*, *, *, *>, composer: Composer, changed: Int, default: Int
) = run(composer) {
    val container = if (bit(default, 6)) MaterialTheme.colorScheme.background else toColor(containerColor)
    Scaffold(
        modifier = if (bit(default, 0) || modifier == null) Modifier else modifier,
        topBar = if (bit(default, 1) || topBar == null) ({}) else topBar as @Composable () -> Unit,
        bottomBar = if (bit(default, 2) || bottomBar == null) ({}) else bottomBar as @Composable () -> Unit,
        snackbarHost = if (bit(default, 3) || snackbarHost == null) ({}) else snackbarHost as @Composable () -> Unit,
        floatingActionButton = if (bit(default, 4) || floatingActionButton == null) ({}) else floatingActionButton as @Composable () -> Unit,
        containerColor = container,
        contentColor = if (bit(default, 7)) contentColorFor(container) else toColor(contentColor),
        content = { padding -> ComposeInternals.invokeContent(content, padding, currentComposer, 0) }
    )
}

/** ButtonDefaults.textButtonColors (containerColor, contentColor; R8 dropped the disabled colours). */
fun textButtonColors(containerColor: Long, contentColor: Long, composer: Composer, changed: Int): ButtonColors =
    read(composer) { ButtonDefaults.textButtonColors(containerColor = toColor(containerColor), contentColor = toColor(contentColor)) }

/** BorderStrokeKt.BorderStroke(Dp, Color). */
fun BorderStroke(width: Float, color: Long): BorderStroke = BorderStroke(Dp(width), toColor(color))

/**
 * OutlinedTextFieldKt.OutlinedTextField (String). R8 dropped readOnly, prefix, suffix, supportingText and the
 * interaction source; the mask keeps the library's positions.
 */
fun OutlinedTextField(
    value: String, onValueChange: Function1<*, *>, modifier: Modifier?, enabled: Boolean, textStyle: TextStyle?,
    label: Function2<*, *, *>?, placeholder: Function2<*, *, *>?, leadingIcon: Function2<*, *, *>?,
    trailingIcon: Function2<*, *, *>?, isError: Boolean, visualTransformation: VisualTransformation?,
    keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int, minLines: Int,
    shape: Shape?, colors: TextFieldColors?, composer: Composer, changed: Int, changed1: Int, default: Int
) = run(composer) {
    val single = if (bit(default, 17)) false else singleLine
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange as (String) -> Unit,
        modifier = if (bit(default, 2) || modifier == null) Modifier else modifier,
        enabled = if (bit(default, 3)) true else enabled,
        textStyle = if (bit(default, 5) || textStyle == null) LocalTextStyle.current else textStyle,
        label = if (bit(default, 6)) null else label as (@Composable () -> Unit)?,
        placeholder = if (bit(default, 7)) null else placeholder as (@Composable () -> Unit)?,
        leadingIcon = if (bit(default, 8)) null else leadingIcon as (@Composable () -> Unit)?,
        trailingIcon = if (bit(default, 9)) null else trailingIcon as (@Composable () -> Unit)?,
        isError = if (bit(default, 13)) false else isError,
        visualTransformation = if (bit(default, 14) || visualTransformation == null) VisualTransformation.None else visualTransformation,
        keyboardOptions = if (bit(default, 15) || keyboardOptions == null) KeyboardOptions.Default else keyboardOptions,
        keyboardActions = if (bit(default, 16) || keyboardActions == null) KeyboardActions.Default else keyboardActions,
        singleLine = single,
        maxLines = if (bit(default, 18) || maxLines <= 0) (if (single) 1 else Int.MAX_VALUE) else maxLines,
        minLines = if (bit(default, 19) || minLines <= 0) 1 else minLines,
        shape = if (bit(default, 21) || shape == null) OutlinedTextFieldDefaults.shape else shape,
        colors = if (bit(default, 22) || colors == null) OutlinedTextFieldDefaults.colors() else colors
    )
}

/** DatePickerKt.DatePicker (R8 kept no mask: a null argument takes the library's default). */
fun DatePicker(
    state: DatePickerState, modifier: Modifier?, dateFormatter: DatePickerFormatter?, title: Function2<*, *, *>?,
    headline: Function2<*, *, *>?, showModeToggle: Boolean, colors: DatePickerColors?, composer: Composer, changed: Int
) = run(composer) {
    val formatter = dateFormatter ?: remember { DatePickerDefaults.dateFormatter() }
    val pickerColors = colors ?: DatePickerDefaults.colors()
    if (title == null && headline == null) {
        DatePicker(state, modifier ?: Modifier, formatter, showModeToggle = showModeToggle, colors = pickerColors)
    } else {
        DatePicker(
            state, modifier ?: Modifier, formatter, title = title as (@Composable () -> Unit)?,
            headline = headline as (@Composable () -> Unit)?, showModeToggle = showModeToggle, colors = pickerColors
        )
    }
}

/**
 * NavigationBarKt.NavigationBar. R8 folded the mask into the call: the modifier, the content colour (0L) and the
 * window insets keep the library's defaults.
 */
fun NavigationBar(
    modifier: Modifier?, containerColor: Long, contentColor: Long, tonalElevation: Number, windowInsets: WindowInsets?,
    content: Function3<*, *, *, *>, composer: Composer, changed: Int
) = run(composer) {
    val container = toColor(containerColor)
    NavigationBar(
        modifier = modifier ?: Modifier,
        containerColor = container,
        contentColor = if (contentColor == 0L) MaterialTheme.colorScheme.contentColorFor(container) else toColor(contentColor),
        tonalElevation = dp(tonalElevation),
        windowInsets = windowInsets ?: NavigationBarDefaults.windowInsets,
        content = { ComposeInternals.invokeContent(content, this, currentComposer, 0) }
    )
}

/**
 * NavigationBarKt.NavigationBarItem. R8 folded the mask into the call and dropped alwaysShowLabel and the
 * interaction source: the modifier, enabled and alwaysShowLabel keep the library's defaults.
 */
fun NavigationBarItem(
    scope: RowScope, selected: Boolean, onClick: Function0<*>, icon: Function2<*, *, *>, modifier: Modifier?,
    enabled: Boolean, label: Function2<*, *, *>?, colors: NavigationBarItemColors?, composer: Composer, changed: Int
) = run(composer) {
    with(scope) {
        NavigationBarItem(
            selected = selected,
            onClick = onClick as () -> Unit,
            icon = icon as @Composable () -> Unit,
            modifier = modifier ?: Modifier,
            label = label as (@Composable () -> Unit)?,
            colors = colors ?: NavigationBarItemDefaults.colors()
        )
    }
}

/** The NavigationBarItemColors constructor, from packed colours. */
fun NavigationBarItemColors(
    selectedIconColor: Long, selectedTextColor: Long, selectedIndicatorColor: Long, unselectedIconColor: Long,
    unselectedTextColor: Long, disabledIconColor: Long, disabledTextColor: Long
): NavigationBarItemColors = NavigationBarItemColors(
    toColor(selectedIconColor), toColor(selectedTextColor), toColor(selectedIndicatorColor), toColor(unselectedIconColor),
    toColor(unselectedTextColor), toColor(disabledIconColor), toColor(disabledTextColor)
)

/** MaterialThemeKt.MaterialTheme (R8 folded the mask: all three theme parts are passed). */
fun MaterialTheme(
    colorScheme: ColorScheme, shapes: Shapes, typography: Typography, content: Function2<*, *, *>, composer: Composer,
    changed: Int
) = run(composer) { MaterialTheme(colorScheme, shapes, typography, content as @Composable () -> Unit) }

/** RangesKt.coerceIn(double) as the decompiled code calls it. */
fun coerceIn(value: Double, minimum: Double, maximum: Double): Double = value.coerceIn(minimum, maximum)

/** RangesKt.coerceIn(int) as the decompiled code calls it. */
fun coerceIn(value: Int, minimum: Int, maximum: Int): Int = value.coerceIn(minimum, maximum)

// ---- layout and lazy lists ----

/** Placeable.PlacementScope.placeRelative (zIndex 0). */
fun placeRelative(scope: Placeable.PlacementScope, placeable: Placeable?, x: Int, y: Int) =
    with(scope) { placeable!!.placeRelative(x, y) }

/** Placeable.PlacementScope.place (zIndex 0). */
fun place(scope: Placeable.PlacementScope, placeable: Placeable?, x: Int, y: Int) = with(scope) { placeable!!.place(x, y) }

/** Placeable.PlacementScope.placeRelativeWithLayer with the default layer. */
fun placeRelativeWithLayer(scope: Placeable.PlacementScope, placeable: Placeable?, x: Int, y: Int) =
    with(scope) { placeable!!.placeRelativeWithLayer(x, y) }

/** LazyListScope.item with no key and no content type. */
fun item(scope: LazyListScope, content: Function3<*, *, *, *>) = scope.item(content = content as @Composable LazyItemScope.() -> Unit)

/** LazyListScope.items(count, key, contentType, itemContent). */
fun items(scope: LazyListScope, count: Int, key: Function1<*, *>?, contentType: Function1<*, *>, itemContent: Function4<*, *, *, *, *>) =
    scope.items(
        count, key as ((Int) -> Any)?, contentType as (Int) -> Any?, itemContent as @Composable LazyItemScope.(Int) -> Unit
    )

/** ButtonDefaults.buttonColors(containerColor, contentColor) with the content colour first, as R8 left it. */
fun buttonColors(contentColor: Long, containerColor: Long, composer: Composer): ButtonColors =
    read(composer) { ButtonDefaults.buttonColors(containerColor = toColor(containerColor), contentColor = toColor(contentColor)) }
