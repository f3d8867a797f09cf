package app.mapping

/** The response mappers under the name [app.ui.LoadStateJob] gives them (kind 16: the feature board). */
typealias ResponseParser = app.data.parse.FieldMapper
