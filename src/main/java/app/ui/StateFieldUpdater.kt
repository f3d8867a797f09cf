package app.ui

import app.ride.ItemField
import app.ride.CaptureMode
import app.ride.DisplayFields
import app.ride.ManualTapAction
import app.ride.MiniWindowMode
import app.ride.NotifDesign
import app.ride.Thresholds
import app.ride.VerdictDesign

/**
 * Settings-state updaters: cases 0–4 set one option to the entry at [index] of the option list in
 * [value]; the default case moves the notification field [value] by [index] positions (FARE is never moved).
 */
internal class StateFieldUpdater(
  private val caseIndex: Int,
  private val value: Any?,
  private val index: Int
) : (Thresholds) -> Thresholds {
  /** The field move as the field list's callbacks build it: move [field] by [by] positions. */
  constructor(field: ItemField, by: Int, caseIndex: Int) : this(caseIndex, field, by)

  override fun invoke(s: Thresholds) = when (caseIndex) {
    // value must be the option list and index inside it, or the cast or lookup throws.
    0 -> s.copy(manualTapAction = ((value as List<*>)[index as Int] as ManualTapAction))
    1 -> s.copy(captureMode = ((value as List<*>)[index as Int] as CaptureMode))
    2 -> s.copy(shiftMiniWindow = ((value as List<*>)[index as Int] as MiniWindowMode))
    3 -> s.copy(notifDesign = ((value as List<*>)[index as Int] as NotifDesign))
    4 -> s.copy(verdictDesign = ((value as List<*>)[index as Int] as VerdictDesign))
    else -> {
      val field = value as ItemField
      val after = index
      val fields: MutableList<ItemField> = DisplayFields.fieldsOrDefault(s.notifFields).toMutableList()
      val from = fields.indexOf(field)
      // FARE, or a field not in the list, leaves the order unchanged apart from normalizing.
      val next: List<ItemField> = if (field == ItemField.FARE || from < 0) {
        DisplayFields.normalize(s.notifFields)
      } else {
        // The target is clamped to 1..lastIndex, so nothing moves into position 0. For example,
        // from 2 with index −5 gives 1.
        val to = (from + after).coerceIn(1, fields.lastIndex)
        if (to == from) {
          DisplayFields.normalize(s.notifFields)
        } else {
          // The target counts from the list after removal. With [A,B,C,D,E], moving B from 1 to 3
          // gives [A,C,D,B,E].
          fields.removeAt(from)
          fields.add(to, field)
          DisplayFields.normalize(fields)
        }
      }
      s.copy(notifFields = next)
    }
  }
}
