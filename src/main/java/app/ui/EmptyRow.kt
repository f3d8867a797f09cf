package app.ui

/** The blank last row of an editable list, where a new item is typed (ActionLambda3 row 13). */
object EmptyRow
