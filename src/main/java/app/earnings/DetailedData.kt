/*
 * Holds an EarningsData with shown and hidden ride lists keyed by string, plus a mutable zone and
 * date selection that callers may set after construction.
 */
package app.earnings

import java.time.LocalDate
import java.time.ZoneId

/**
 * Detailed report data with its shown and hidden parts.
 */
public class DetailedData(
	public val data: EarningsData,
	public val shown: Map<String, List<RideRef>>,
	public val hidden: Map<String, List<RideRef>>
) {
	public var zone: ZoneId? = null
	
	public var selection: Map<String, LocalDate> = emptyMap()
	/**
	 * Equality and hashCode ignore zone and selection.
	 */
	override fun equals(other: Any?): Boolean = this === other ||
		other is DetailedData && data == other.data && shown == other.shown && hidden == other.hidden
	override fun hashCode(): Int = (data.hashCode() * 31 + shown.hashCode()) * 31 + hidden.hashCode()
	override fun toString(): String = "Detailed(data=$data, shown=$shown, hidden=$hidden)"
}
