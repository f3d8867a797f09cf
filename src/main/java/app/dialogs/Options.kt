package app.dialogs

/** A menu entry: AlertScreenLambda kind 10 draws its [label]. */
class MenuOption(val label: String)

/** A choice of a picker: AlertScreenLambda's other kinds draw its [label]. */
class ChoiceOption(val label: String)
