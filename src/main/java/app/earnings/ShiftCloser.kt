package app.earnings

/** Ends ([settleEnd]) or starts a pause in the open shift at [nowMs]. */
class ShiftCloser(
    private val store: ShiftStore,
    private val nowMs: Long,
    private val settleEnd: Boolean,
) : (EarningsData) -> Pair<EarningsData, Unit> {
    override fun invoke(data: EarningsData): Pair<EarningsData, Unit> {
        val open = store.findOpenShift(data)
        return if (settleEnd) {
            val last = open.pauses.lastOrNull()
            // Only an open last pause is settled; otherwise the data is returned unchanged.
            if (last != null && last.endMs == null) {
                // Settle the pause that is still open.
                val settled = Pause(last.startMs, nowMs)
                store.replaceShift(data, open.copy(pauses = open.pauses.dropLast(1) + settled)) to Unit
            } else data to Unit
        } else {
            // Open a new pause only if none is open — never stack overlapping ones.
            if (open.pauses.lastOrNull()?.endMs == null && open.pauses.isNotEmpty()) return data to Unit
            // For an empty list lastOrNull() is null, so the isNotEmpty check lets the first pause
            // open here.
            store.replaceShift(data, open.copy(pauses = open.pauses + Pause(nowMs, null))) to Unit
        }
    }
}
