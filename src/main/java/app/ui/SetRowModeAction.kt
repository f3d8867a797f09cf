package app.ui

import app.earnings.parse.PipelineStep
import app.decline.Schedule
import app.decline.ScheduleMode
import app.decline.ScheduleCodec

/** Set one schedule's [ScheduleMode] (a segmented switch) — re-emits the pipeline with that row's mode swapped. */
private class SetRowModeAction(
  private val rows: List<Schedule>,
  private val rowIndex: Int,
  private val callback: (PipelineStep) -> Unit
) : (Int) -> Unit {
  override fun invoke(i: Int) {
    // An out-of-range index falls back to START_AT instead of throwing.
    val m: ScheduleMode = if (i >= 0 && i < SetupConstants.stepTypes.size) {
      SetupConstants.stepTypes[i]
    } else {
      ScheduleMode.START_AT
    }
    // Only the row at rowIndex changes; an out-of-range rowIndex re-emits the rows unchanged.
    callback(ScheduleCodec.pipeline(rows.mapIndexed { index, r -> if (index == rowIndex) r.copy(mode = m) else r }))
  }
}
