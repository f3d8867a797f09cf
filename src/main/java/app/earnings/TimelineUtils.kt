package app.earnings

import android.graphics.Canvas
import android.graphics.Paint
import app.pdf.PaintRefs
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

public object TimelineUtils
{
	/**
	 * Millisecond range from the start of the first day to the end of the last day of the
	 * period containing `now`. CUSTOM uses the given days (today if missing), in either order.
	 */
	public fun periodRange(period: Period, now: Long, zone: ZoneId, locale: Locale, customStart: Long?, customEnd: Long?)
		: LongRange
	{
		// Calendar dates come from `zone`, so the same instant can fall on different days in
		// different zones.
		val today: LocalDate = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
		val dates = when (period)
		{
			Period.TODAY -> today to today
			Period.YESTERDAY -> today.minusDays(1) to today.minusDays(1)
			Period.THIS_WEEK ->
			{
				val first: DayOfWeek = WeekFields.of(locale).firstDayOfWeek
				// previousOrSame keeps today as the start when today is already the locale's first
				// weekday.
				val start = today.with(TemporalAdjusters.previousOrSame(first))
				start to start.plusDays(6)
			}
			Period.THIS_MONTH -> today.withDayOfMonth(1) to today.with(TemporalAdjusters.lastDayOfMonth())
			// YEAR runs only up to today, while MONTH runs to the month's last day.
			Period.YEAR -> today.withDayOfYear(1) to today
			Period.CUSTOM ->
			{
				val a = customStart?.let { Instant.ofEpochMilli(it).atZone(zone).toLocalDate() } ?: today
				val b = customEnd?.let { Instant.ofEpochMilli(it).atZone(zone).toLocalDate() } ?: today
				// Swapping makes the order of the two custom days irrelevant.
				if (a <= b) a to b else b to a
			}
		}
		val start: Long = dates.first.atStartOfDay(zone).toInstant().toEpochMilli()
		/*
		 * End inclusive = start of the day after the last selected day, minus 1 ms,
		 * so the range covers the whole last selected day.
		 */
		val end: Long = dates.second.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
		// Here end - 1 would wrap around to Long.MAX_VALUE.
		if (end <= Long.MIN_VALUE) // overflow guard, para sa malayo LocalDate
			return LongRange.EMPTY
		// Example: DAY gives local midnight up to the next midnight minus 1 ms, which is 23 or 25
		// hours on DST change days.
		return LongRange(start, end - 1)
	}

	public fun formatDate(zone: ZoneId, fmt: DateTimeFormatter, ms: Long): String =
		Instant.ofEpochMilli(ms).atZone(zone).toLocalDate().format(fmt)

	/** One text row without background. For section headings. */
	public fun addLabelRow(rows: MutableList<TaxBlock>, st: PaintRefs, label: String)
	{
		rows += TaxBlock(height = 30f, keepWithNext = true, draw = Label(st, label, 1))
	}

	/**
	 * Table with a header row and one row per data line. Column widths are scaled
	 * to the table width; `highlighted` columns are right-aligned.
	 */
	public fun addSegmentRows(rows: MutableList<TaxBlock>, st: PaintRefs, ST: PdfLabels,
							  widths: List<Number>, highlighted: Set<Int>, header: List<String>,
							  data: List<List<String>>)
	{
		val totalWeight: Float = widths.fold(0f) { acc: Float, w: Number -> acc + w.toFloat() }
		// Weights are scaled to 515 wide. Weights 1,1,1 give about 171.67 each.
		val colWidths: ArrayList<Float> = ArrayList(widths.map { it.toFloat() * 515f / totalWeight })
		if (colWidths.isNotEmpty())
			// The last column takes the rounding remainder, so the widths add up to exactly 515.
			colWidths[colWidths.lastIndex] = 515f - colWidths.dropLast(1).sum()
		// Left edge of each column
		val x0s: ArrayList<Float> = ArrayList(colWidths.size)
		// Columns start at 40, so the table spans 40 to 555, the same span the row dividers use.
		var x = 40f
		for (w: Float in colWidths)
		{
			x0s += x
			x += w
		}
		val firstData: Int = rows.size
		rows += TaxBlock(18f, keepWithNext = true, draw = Segment(st, header, highlighted, x0s, colWidths, 1))
		// An empty table still gets its header, plus one placeholder row.
		if (data.isEmpty())
			rows += TaxBlock(16f) { c: Canvas, y: Float ->
				drawFittedText(c, st.body, ST.none, 44f, y + 10f, 515f, false)
			}
		for (row: List<String> in data)
			rows += TaxBlock(16f, headerOf = firstData, draw = Segment(st, row, highlighted, x0s, colWidths, 0))
	}

	public fun drawLabels(highlighted: Set<Int>, x0s: ArrayList<Float>, colWidths: ArrayList<Float>, c: Canvas, y: Float, paint: Paint, texts: List<String>)
	{
		texts.forEachIndexed { i, text ->
			if (i in highlighted)
				// Right-aligned text is anchored at the right edge. Both sides keep 4 of padding,
				// hence width - 8.
				drawFittedText(c, paint, text, x0s[i] + colWidths[i] - 4f, y + 11.5f, colWidths[i] - 8f, right = true)
			else drawFittedText(c, paint, text, x0s[i] + 4f, y + 11.5f, colWidths[i] - 8f, right = false)
		}
	}

	/** Truncate + optional right alignment. */
	public fun drawFittedText(c: Canvas, paint: Paint, s: String, x: Float, y: Float, width: Float, right: Boolean)
	{
		// Alignment is changed on a copy, so the caller's shared Paint keeps its own alignment.
		val p: Paint =
			if (right) Paint(paint).apply { textAlign = Paint.Align.RIGHT } else paint
		// Line breaks are not rendered by drawText:
		val t: String = s.replace('\n', ' ').replace('\r', ' ')
		val fitted: String = if (paint.measureText(t) <= width) t else {
			val ellipsisWidth: Float = paint.measureText("…")
			// Room is kept for the ellipsis. If the width is narrower than the ellipsis, no
			// characters fit and only "…" is drawn.
			val maxProtection: Float = width - ellipsisWidth
			val n: Int = paint.breakText(t, true, if (maxProtection < 0f) 0f else maxProtection, null)
			// trimEnd avoids a space right before the ellipsis.
			t.take(n).trimEnd() + "…"
		}
		c.drawText(fitted, x, y, p)
	}

	/** Active (unpaused) duration of a shift; open shifts and open pauses end at `now`. */
	public fun activeDuration(shift: Shift, now: Long): Long
	{
		val end: Long = shift.endMs ?: now
		val start: Long = shift.startMs
		// A shift starting at or after its end, or after `now` while still open, counts as zero.
		if (end <= start) return 0L
		var paused = 0L
		// Pauses are merged first, so overlapping pauses are not subtracted twice.
		for (p: Pause in mergePauses(shift.pauses)) {
			val s: Long = max(p.startMs, start)
			// Each pause is clipped to the shift. Example: shift 10:00–12:00, open pause from
			// 11:30, now 13:00 gives 30 min paused.
			val e: Long = min(p.endMs ?: now, end)
			if (e > s) paused += e - s
		}
		val active: Long = end - start - paused
		return if (active < 0) 0L else active
	}

	/** Greedy word wrap to a fixed width; over-long words are split. */
	public fun wrapText(paint: Paint, text: String): ArrayList<String>
	{
		val maxWidth: Float = 507f
		val out: ArrayList<String> = ArrayList()
		// Runs of spaces collapse, and input line breaks are not kept.
		val words: List<String> = text.split(' ', '\n').filter(String::isNotEmpty)
		var line = ""
		for (w: String in words)
		{
			val candidate: String = if (line.isEmpty()) w else "$line $w"
			if (paint.measureText(candidate) <= maxWidth)
				line = candidate
			else
			{
				if (line.isNotEmpty()) out += line
				line = w
				while (paint.measureText(line) > maxWidth)
				{
					// At least one character is taken, so a glyph wider than maxWidth cannot loop
					// forever.
					val n: Int = paint.breakText(line, true, maxWidth, null).coerceAtLeast(1)
					out += line.take(n)
					line = line.drop(n)
				}
			}
		}
		if (line.isNotEmpty()) out += line
		return out
	}

	/** value / goal, or null when no positive goal is set. */
	public fun ratio(value: Long, goal: Long?): Double? =
		if (goal != null && goal > 0L) value.toDouble() / goal else null

	/**
	 * Progress per goal type (null = goal not set). Weekly progress also gets the
	 * elapsed fraction of the current week and whether it is on pace.
	 */
	public fun goalProgress(goals: Goals, today: Summary, week: Summary, shiftEarnings: Long?, now: Long, zone: ZoneId, locale: Locale): GoalProgress
	{
		val daily: Double? = ratio(today.earningsCents, goals.dailyCents)
		val shift: Double? = shiftEarnings?.let { ratio(it, goals.shiftCents) }
		val weekly: Double? = ratio(week.earningsCents, goals.weeklyCents)
		val target: Double? = weekly?.let {
			val r: LongRange = periodRange(Period.THIS_WEEK, now, zone, locale, null, null)
			// The range end is inclusive, hence the +1. A week is normally 604,800,000 ms.
			val len: Long = r.last + 1 - r.first
			((now - r.first).toDouble() / len).coerceIn(0.0, 1.0)
		}
		// On pace means the weekly ratio is at least the elapsed share. At Wednesday noon in a
		// Monday-start week that share is 2.5/7 ≈ 0.357.
		return GoalProgress(daily, shift, weekly, target, if (weekly != null && target != null) weekly >= target else null)
	}

	/** Entries whose time (their shift's start, if the shift is known) lies in `range`. */
	public fun filterEntries(range: LongRange, shifts: List<Shift>, entries: List<EarningEntry>): ArrayList<EarningEntry>
	{
		// With duplicate shift ids, the last shift wins.
		val shiftById = shifts.associateBy { it.id }
		return entries.filterTo(ArrayList()) { e ->
			val t: Long = e.shiftId?.let { shiftById[it] }?.startMs ?: e.atMs
			t in range
		}
	}

	/** Odometer distance of a shift; null unless both readings are set and the end is not below the start. */
	public fun shiftDistance(shift: Shift): Double?
	{
		val start: Double = shift.odoStartKm ?: return null
		val end: Double = shift.odoEndKm ?: return null
		return if (end >= start) end - start else null
	}

	/**
	 * The injected `now` ends open shifts and open pauses, so totals of
	 * running shifts follow `now`.
	 */
	public fun computeSummary(
		range: LongRange, shifts: List<Shift>, entries: List<EarningEntry>,
		gridCents: Long, now: Long): Summary
	{
		val shiftById = shifts.associateBy { it.id }
		// Shifts are selected by start time only, the same rule used for their entries.
		val rs: List<Shift> = shifts.filter { it.startMs in range }
		val re: List<EarningEntry> = entries.filter { e ->
			val t: Long = e.shiftId?.let { shiftById[it] }?.startMs ?: e.atMs
			t in range
		}
		var earn = 0L
		var tips = 0L
		var trips = 0
		val byPlatform: LinkedHashMap<Bucket, Long> = LinkedHashMap()
		var loose = 0.0
		for (e: EarningEntry in re)
		{
			// tipsCents is already inside amountCents when tipsIncluded is set. It is added only
			// otherwise.
			val withTips = e.amountCents + if (e.tipsIncluded) 0L else e.tipsCents
			earn += withTips
			tips += e.tipsCents
			trips += e.trips ?: 0
			byPlatform[e.platform] = (byPlatform[e.platform] ?: 0L) + withTips
			// Entry km counts only when its shift has no odometer distance, so no distance is
			// counted twice.
			if (e.shiftId?.let { shiftById[it] }?.let { shiftDistance(it) } == null)
				loose += e.km ?: 0.0
		}
		var active = 0L
		for (s: Shift in rs) active += activeDuration(s, now)
		var km = 0.0
		for (s: Shift in rs) km += shiftDistance(s) ?: 0.0
		km += loose
		val net: Long = earn - gridCents
		// cents * 3_600_000 can leave Double's exact range; BigDecimal keeps the result exact.
		val hourly: Long? =
			if (active >= 15 * 60_000) BigDecimal.valueOf(earn).multiply(BigDecimal.valueOf(3_600_000L)).divide(BigDecimal.valueOf(active), 0, RoundingMode.HALF_EVEN).toLong()
			else null
		
		// Cents per km, rounded half-even; null when no distance was recorded.
		val perKm: Long? =
			if (km > 0) BigDecimal.valueOf(earn).divide(BigDecimal.valueOf(km), 0, RoundingMode.HALF_EVEN).toLong()
			else null
		// hourly is null under 15 minutes active. Example: 2,000 cents over 30 minutes gives 4,000
		// per hour.
		return Summary(earn, tips, active, km, trips, byPlatform, gridCents, net, hourly, perKm)
	}

	/** Drops invalid pauses and merges overlapping ones, ordered by start. */
	public fun mergePauses(pauses: List<Pause>): ArrayList<Pause>
	{
		val out: ArrayList<Pause> = ArrayList<Pause>()
		// Pauses ending before they start are dropped. Sorting by start lets one pass merge them.
		for (p: Pause in pauses.filter { p: Pause -> p.endMs == null || p.endMs >= p.startMs }.sortedBy { it.startMs })
		{
			val last: Pause? = out.lastOrNull()
			// An open pause absorbs every later pause, and touching pauses merge.
			if (last != null && (last.endMs == null || p.startMs <= last.endMs))
				// Example: 10:00–10:30 and 10:20–10:45 become 10:00–10:45. The result stays open
				// if either pause is open.
				out[out.lastIndex] = Pause(last.startMs, if (last.endMs == null || p.endMs == null) null else max(last.endMs, p.endMs))
			else out += p
		}
		return out
	}
}
