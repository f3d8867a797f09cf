package app.ride

// The models the settings card sections (app/ui/CardSectionRenderer.kt) draw, under the names
// those sections give them.

/** The settings store the acceptance slider writes through. */
typealias ThresholdRepository = SettingsRepository

/** What a finished backup was: a plain export, or the safety copy made before a restore. */
enum class BackupKind { EXPORT, SAFETY_COPY }

/** A backup about to be restored: its manifest and per-type counts. */
typealias BackupEntry = BackupPreview

/** When the backup was made (yyyyMMdd-HHmmss, as the exporter stamps it). */
val BackupPreview.timestamp: String get() = exportedAt

/** Which app and version made the backup. */
val BackupPreview.origin: String get() = "RideSentinel $appVersion"

/** What the feedback form reports: a problem or an idea. */
enum class BugKind { BUG, IDEA }

/** The offer card's fields in their shown order. */
data class FieldLayout(val order: List<ItemField>)

/** The field layout the stored choice gives (the default fields when none is stored). */
fun Thresholds.fieldLayout(): FieldLayout = FieldLayout(DisplayFields.fieldsOrDefault(notifFields))

/** The release's publish time in epoch milliseconds, when known. */
val ReleaseEntry.date: Long? get() = publishedAtMs

/** The release note in the given language (see [ReleaseEntry.noteFor]). */
fun ReleaseEntry.bodyFor(language: String): String = noteFor(language)

/** The key the AI card counts as the driver's own (the stored Gemini key). */
val Thresholds.licenseKey: String get() = geminiApiKey

/** The AI advisor's route as the AI card shows it, in the card's order of labels. */
enum class AiRouteStatus { HOSTED, TRIAL, OWN_KEY, NONE }

/**
 * The true-cost part of the score: the hourly rate an offer should reach once fixed costs are
 * counted, the margin under which points are taken off and the most taken off, and the fixed
 * costs of a month spread over its driving hours. Scoring is on with the score card style.
 */
data class ScoreSettings(
    val enabled: Boolean,
    val includeFixedCost: Boolean,
    val targetHourlyRate: Double,
    val minMargin: Double,
    val maxDeduction: Double,
    val monthlyCost: Double,
    val monthlyHours: Double,
)

/** The stored true-cost settings. */
val Thresholds.scoreSettings: ScoreSettings
    get() = ScoreSettings(cardStyle == CardStyle.SCORE_CARD, includeFixedCost, targetHourlyRate, minMargin, maxDeduction, monthlyCost, monthlyHours)

/** These settings with [score]'s true-cost values stored. */
fun Thresholds.copy(score: ScoreSettings): Thresholds = copy(
    includeFixedCost = score.includeFixedCost, targetHourlyRate = score.targetHourlyRate, minMargin = score.minMargin,
    maxDeduction = score.maxDeduction, monthlyCost = score.monthlyCost, monthlyHours = score.monthlyHours,
)

/** The true-cost score of the sample offer the card shows: a 15.00 fare over 25 minutes. */
object ScoreMath {
    private const val SAMPLE_FARE = 15.0
    private const val SAMPLE_MINUTES = 25.0

    /** The fixed costs one trip of [minutes] carries: the month's costs per driving hour. */
    fun fixedCost(s: ScoreSettings, minutes: Double): Double =
        if (!s.includeFixedCost || s.monthlyCost <= 0.0) 0.0 else s.monthlyCost / s.monthlyHours.coerceAtLeast(1.0) * minutes / 60.0

    /**
     * 0..100: full marks while the hourly rate left after fixed costs beats the target by
     * [ScoreSettings.minMargin]; below that the shortfall is taken off, at most
     * [ScoreSettings.maxDeduction] of the score. Off, the score is 100.
     */
    fun score(s: ScoreSettings, fare: Double, minutes: Double): Double {
        if (!s.enabled || minutes <= 0.0 || s.targetHourlyRate <= 0.0) return 100.0
        val hourly = (fare - fixedCost(s, minutes)) * 60.0 / minutes
        val margin = (hourly - s.targetHourlyRate) / s.targetHourlyRate
        val shortfall = (s.minMargin - margin).coerceAtLeast(0.0)
        return 100.0 * (1.0 - shortfall.coerceAtMost(s.maxDeduction))
    }

    fun sampleScore(s: ScoreSettings): Double = score(s, SAMPLE_FARE, SAMPLE_MINUTES)

    fun sampleCost(s: ScoreSettings): Double = fixedCost(s, SAMPLE_MINUTES)
}

/** The field list's filters: the displayed-fields rules. */
typealias FieldFilters = DisplayFields
