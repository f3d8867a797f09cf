package app.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/*
 * The app's text styles. Each takes its colour from the caller or, left unspecified, from the
 * Material scheme.
 */

/** Title of a section or card. */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    Text(
        text,
        modifier,
        color = color,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium,
    )
}

/** Small heading over a group of rows, in the accent colour unless told otherwise. */
@Composable
fun SectionHeader(text: String, color: Color = Color.Unspecified, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier,
        color = if (color.isSpecified) color else MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
    )
}

/** Running text. */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        text,
        modifier,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Secondary text: a hint, a caption, a note under a control. */
@Composable
fun HintText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        text,
        modifier,
        color = if (color.isSpecified) color else MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** Running text in a given colour: a status, an error, a result. */
@Composable
fun ColoredText(text: String, color: Color = Color.Unspecified, modifier: Modifier = Modifier) {
    Text(text, modifier, color = color, style = MaterialTheme.typography.bodyMedium)
}

// Lowered forms. Text-with-colour calls come as (changed, default, color, composer, modifier,
// text) for a composable declared (text, color, modifier); a packed Long colour is Java's form.

fun SectionTitle(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) {
    val c = if (defaulted(default, 1)) Color.Unspecified else color
    composeOn(composer) { SectionTitle(text, modifier ?: Modifier, c) }
}

fun SectionTitle(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
    SectionTitle(changed, default, packedColor(color), composer, modifier, text)

fun SectionHeader(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) {
    val c = if (defaulted(default, 1)) Color.Unspecified else color
    composeOn(composer) { SectionHeader(text, c, modifier ?: Modifier) }
}

fun SectionHeader(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
    SectionHeader(changed, default, packedColor(color), composer, modifier, text)

fun HintText(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) {
    val c = if (defaulted(default, 1)) Color.Unspecified else color
    composeOn(composer) { HintText(text, modifier ?: Modifier, c) }
}

fun HintText(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
    HintText(changed, default, packedColor(color), composer, modifier, text)

fun ColoredText(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) {
    val c = if (defaulted(default, 1)) Color.Unspecified else color
    composeOn(composer) { ColoredText(text, c, modifier ?: Modifier) }
}

fun ColoredText(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
    ColoredText(changed, default, packedColor(color), composer, modifier, text)

// Plain text calls come as (text, modifier, textAlign, maxLines, composer, changed, default): the
// JVM form of the idiomatic composable, which Kotlin source cannot call, hence the JVM names.

@JvmName("BodyTextLowered")
fun BodyText(text: String, modifier: Modifier?, textAlign: TextAlign?, maxLines: Int, composer: Composer, changed: Int, default: Int) {
    val lines = if (defaulted(default, 3)) Int.MAX_VALUE else maxLines
    composeOn(composer) { BodyText(text, modifier ?: Modifier, textAlign, lines) }
}

@JvmName("HintTextLowered")
fun HintText(text: String, modifier: Modifier?, textAlign: TextAlign?, maxLines: Int, composer: Composer, changed: Int, default: Int) {
    val lines = if (defaulted(default, 3)) Int.MAX_VALUE else maxLines
    composeOn(composer) { HintText(text, modifier ?: Modifier, Color.Unspecified, textAlign, lines) }
}
