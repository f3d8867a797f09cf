package app.decline

/** [MappingResult]'s changes: the feature readiness changes (printed as `Change(...)`). */
typealias Change = FeatureChange

/** The shift window that [Recorded] holds (first..last ms). */
typealias DateRange = app.ui.DateRange

/** The sealed parent of [Recorded]. */
sealed interface SummaryInput

/** A captured frame that [RecordPollCoroutine] polls for, by its capture time. */
interface Frame {
    val capturedAtMs: Long
}

/** The row owner that [app.offer.Settings2] holds. */
interface Owner

/** The tap handler that [app.offer.Settings2] holds. */
interface Handler

/** Why a run was skipped, as [SkippedReason] holds it. */
interface FetchMode

/** The driver states, under the package [app.offer.OnlineSyncJob] reads them from. */
typealias DriverState = app.earnings.parse.DriverState
