package app.api

/**
 * A backend call by kind on one text (the market code, an item id), run by
 * `ReportInputs.call` on the IO dispatcher: the feedback/tip board lambdas of [app.actions.FieldFormatter].
 */
typealias ApiCall = app.actions.FieldFormatter
