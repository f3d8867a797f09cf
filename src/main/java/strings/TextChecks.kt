package strings

/** kotlin.text's StringsKt.isBlank under the readable name the lowered cards import (app/actions/ReportSectionLambda.kt). */
object TextChecks {
    /** StringsKt.isBlank. */
    fun isBlank(text: String): Boolean = text.isBlank()
}
