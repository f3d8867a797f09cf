package screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.components.call
import app.components.composeOn
import app.components.defaulted
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** The entry forms' fields as the lowered shift card calls them (app/actions/ReportSectionLambda.kt kind 0). */
object Forms {
    /**
     * A text field: (value, onValueChange, label, error, modifier, multiLine) with the `$default`
     * mask (bit 4 modifier = full width, bit 5 multiLine = false). A non-null [error] marks the field
     * and is shown under it.
     */
    fun textField(
        value: String, onValueChange: Function1<*, *>, label: String, error: String?, modifier: Modifier?, multiLine: Boolean,
        composer: Composer, changed: Int, default: Int,
    ) {
        val mod = if (defaulted(default, 4) || modifier == null) Modifier.fillMaxWidth() else modifier
        val multi = !defaulted(default, 5) && multiLine
        composeOn(composer) {
            OutlinedTextField(
                value = value,
                onValueChange = { call(onValueChange, it) },
                modifier = mod,
                label = { Text(label) },
                isError = error != null,
                supportingText = error?.let { { Text(it) } },
                singleLine = !multi,
            )
        }
    }

    /** The clock time of [epochMs] in [zone], in [locale]'s short style ("9:05 AM", "09:05"). */
    fun formatTime(epochMs: Long, zone: ZoneId, locale: Locale): String =
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale).format(Instant.ofEpochMilli(epochMs).atZone(zone))
}
