package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The app's own colour roles, on top of the Material colour scheme. [AppTheme] provides one set
 * for light and one for dark mode through [LocalAppColors].
 *
 * The screens read the same few roles under several names (a card's "heading", a log's
 * "titleColor", a list's "primaryText" are all the text colour); those names are kept below as
 * read-only views of the base roles, so each role has exactly one value.
 */
@Immutable
class AppColors(
    /** Accent for titles, links and selected things. */
    val accent: Color,
    /** Content on an [accent] background. */
    val onAccent: Color,
    /** Main text. */
    val text: Color,
    /** Secondary text: hints, captions, timestamps. */
    val mutedText: Color,
    /** Good result. */
    val success: Color,
    /** Needs attention. */
    val warning: Color,
    /** Bad result or failure. */
    val error: Color,
    /** Informational note. */
    val notice: Color,
    /** No judgement either way. */
    val neutral: Color,
    /** Switched off or unavailable. */
    val inactive: Color,
    /** A third accent, for secondary highlights. */
    val tertiary: Color,
    /** Background of a banner. */
    val bannerContainer: Color,
    /** Content on a banner. */
    val onBanner: Color,
) {
    /** [text] as its packed value (`Color.value`), for Java callers, which cannot take a Color. */
    @JvmField
    val textColor: Long = text.value.toLong()

    /** [mutedText] as its packed value, for lowered callers. */
    @JvmField
    val mutedTextColor: Long = mutedText.value.toLong()

    val muted: Color get() = mutedText
    val positive: Color get() = success
    val ok: Color get() = success
    val negative: Color get() = error
    val alert: Color get() = warning
    val highlight: Color get() = error
    val active: Color get() = accent
    val emphasis: Color get() = accent
    val heading: Color get() = accent
    val accentText: Color get() = accent
    val accentColor: Color get() = accent
    val actionColor: Color get() = accent
    val primaryColor: Color get() = accent
    val mutedColor: Color get() = mutedText
    val primaryText: Color get() = text
    val secondaryText: Color get() = mutedText
    val titleColor: Color get() = text
    val bodyColor: Color get() = text
    val timestampColor: Color get() = mutedText

    /** Live / last known / none: the three freshness states of a reading. */
    val primaryStatus: Color get() = success
    val secondaryStatus: Color get() = warning
    val tertiaryStatus: Color get() = inactive

    companion object {
        // Roles that do not change with the mode, for code that has no composition at hand.
        val success: Color = Palette.positive
        val warning: Color = Palette.caution
        val highlight: Color = Palette.negative
        val inactive: Color = Palette.idle

        /** The set for a light surface. */
        @JvmField
        val Light = AppColors(
            accent = Color(0xFF1565C0),
            onAccent = Color.White,
            text = Color(0xFF1C1B1F),
            mutedText = Color(0xFF5F6368),
            success = Color(0xFF2E7D32),
            warning = Color(0xFFE65100),
            error = Color(0xFFC62828),
            notice = Color(0xFF00838F),
            neutral = Color(0xFF616161),
            inactive = Color(0xFF9E9E9E),
            tertiary = Color(0xFF6A1B9A),
            bannerContainer = Color(0xFFFFF3E0),
            onBanner = Color(0xFF4E2600),
        )

        /** The set for a dark surface. */
        @JvmField
        val Dark = AppColors(
            accent = Color(0xFF90CAF9),
            onAccent = Color(0xFF0D2A4A),
            text = Color(0xFFE6E1E5),
            mutedText = Color(0xFFABB0B6),
            success = Color(0xFF81C784),
            warning = Color(0xFFFFB74D),
            error = Color(0xFFEF9A9A),
            notice = Color(0xFF80DEEA),
            neutral = Color(0xFFBDBDBD),
            inactive = Color(0xFF757575),
            tertiary = Color(0xFFCE93D8),
            bannerContainer = Color(0xFF4E342E),
            onBanner = Color(0xFFFFE0B2),
        )
    }
}
