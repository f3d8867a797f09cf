package app.decline

/** One warm-up schedule as a change of the stored settings (app.earnings.parse.PipelineStep's list). */
typealias SettingChange = Schedule
