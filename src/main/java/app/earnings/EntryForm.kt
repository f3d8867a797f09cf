package app.earnings

/**
 * [EarningEntry] under the parameter names the entry form (app.actions.SessionUpdateAction) passes,
 * in the entry's own order: [source] is the shift it is filed to, [entryKind] its platform,
 * [label] the name given to Other, [onlineStartMs]/[onlineEndMs] amount and tips (minor units),
 * [includesTips] whether the amount includes them, [observedApiPort] the trips and
 * [gigSessionSampleRatePerSecond] the distance; an entry made here is ENTERED.
 */
fun EarningEntry(
    id: String,
    atMs: Long,
    source: String?,
    entryKind: Bucket,
    label: String?,
    onlineStartMs: Long,
    onlineEndMs: Long,
    includesTips: Boolean,
    observedApiPort: Int?,
    gigSessionSampleRatePerSecond: Double?,
    coversUntilMs: Long?,
    replacesRideIds: List<String>?,
) = EarningEntry(
    id, atMs, source, entryKind, label, onlineStartMs, onlineEndMs, includesTips, observedApiPort,
    gigSessionSampleRatePerSecond, EntrySource.ENTERED, coversUntilMs, replacesRideIds,
)
