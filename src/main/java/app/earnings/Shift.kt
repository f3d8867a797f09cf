package app.earnings

/**
 * One shift, identified by its [id]. Odometer readings are taken at start and end only.
 */
data class Shift(
    @JvmField val id: String,
    @JvmField val startMs: Long,
    @JvmField val endMs: Long?,
    @JvmField val pauses: List<Pause>,
    @JvmField val odoStartKm: Double?,
    @JvmField val odoEndKm: Double?,
    @JvmField val note: String = "",
    @JvmField val automatic: Boolean = false,
    @JvmField val endInferred: Boolean = false,
) {
    /** [id], under the name the shift actions read it by. */
    @JvmField val shiftId: String = id

    companion object {
        /**
         * The data-class copy as the shift sheet's save (app.actions.UpdateAction) calls it: each
         * set bit of [mask] keeps [s]'s own value (1 id, 2 start, 4 end, 8 pauses, 0x10 and 0x20 the
         * odometer, 0x40 note); automatic and endInferred stay [s]'s.
         */
        @JvmStatic
        fun copyWith(s: Shift, id: String?, startMs: Long, endMs: Long?, pauses: List<Pause>?, odoStartKm: Double?, odoEndKm: Double?, note: String?, mask: Int): Shift =
            s.copy(
                id = if (mask and 1 != 0) s.id else id!!, startMs = if (mask and 2 != 0) s.startMs else startMs,
                endMs = if (mask and 4 != 0) s.endMs else endMs, pauses = if (mask and 8 != 0) s.pauses else pauses!!,
                odoStartKm = if (mask and 0x10 != 0) s.odoStartKm else odoStartKm, odoEndKm = if (mask and 0x20 != 0) s.odoEndKm else odoEndKm,
                note = if (mask and 0x40 != 0) s.note else note!!,
            )
    }
}
