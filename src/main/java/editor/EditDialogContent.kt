package editor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.earnings.Bucket
import app.earnings.Goals
import app.earnings.TaxSettings
import com.galletia.ridesentinel.R
import java.util.Locale
import ui.offer.OfferUiSupport

/**
 * The earnings settings sheet's content (OfferComposables.CostEntryDialog): the three goals, the
 * tax set-aside (off, or its rates, registration and name), the platforms, and Save, which hands
 * the goals, the tax (null when off; blank rates fall back to [model], a blank name to
 * [fallbackModel]'s) and the chosen platforms in Bucket order to [onSave].
 */
class EditDialogContent(
    private val firstAmountField: MutableState<Any?>, private val firstInvalid: Boolean, private val firstLabel: String,
    private val secondAmountField: MutableState<Any?>, private val secondInvalid: Boolean,
    private val thirdAmountField: MutableState<Any?>, private val thirdInvalid: Boolean,
    private val flagField: MutableState<Any?>, private val firstRateField: MutableState<Any?>,
    private val fallbackModel: TaxSettings, private val locale: Locale, private val firstModelField: MutableState<Any?>,
    private val secondRateField: MutableState<Any?>, private val secondModelField: MutableState<Any?>,
    private val firstRate: Double?, private val secondLabel: String, private val secondRate: Double?,
    private val selectionField: MutableState<Any?>, private val onDismiss: Function0<*>, private val model: TaxSettings,
    private val onSave: Function3<Any?, Any?, Any?, Any?>, private val firstMinor: Long?, private val secondMinor: Long?,
    private val thirdMinor: Long?, private val canSave: Boolean,
) : (ColumnScope, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Content() }
        (body as (Composer, Int) -> Unit)(composer, 0)
    }

    /** The dialog's Save: the first-commit save action over the fields (SaveAction). */
    private fun save() {
        app.actions.SaveAction(firstRate, model, secondRate, onSave, firstMinor, secondMinor, thirdMinor,
            flagField, firstModelField, secondModelField, fallbackModel, selectionField).invoke()
    }

    @Composable
    private fun Field(state: MutableState<Any?>, label: String, invalid: Boolean) {
        OutlinedTextField(
            value = state.value as String, onValueChange = { state.value = it }, label = { Text(label) },
            isError = invalid, singleLine = true, modifier = Modifier.fillMaxWidth(),
            supportingText = if (invalid) ({ Text(stringResource(R.string.earnings_start_amount_invalid)) }) else null,
        )
    }

    @Composable
    private fun Content() {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(firstLabel, style = MaterialTheme.typography.titleMedium)
            Field(firstAmountField, stringResource(R.string.goal_daily), firstInvalid)
            Field(secondAmountField, stringResource(R.string.goal_shift), secondInvalid)
            Field(thirdAmountField, stringResource(R.string.goal_weekly), thirdInvalid)
            Text(secondLabel, style = MaterialTheme.typography.titleMedium)
            val taxOff = flagField.value as Boolean
            OfferUiSupport.CheckboxRow(stringResource(R.string.tax_off), taxOff, { v: Any? -> flagField.value = v; Unit }, currentComposer, 0)
            if (!taxOff) {
                Field(firstRateField, stringResource(R.string.tax_set_aside_pct), firstRate == null)
                Field(secondRateField, stringResource(R.string.tax_sales_rate_pct), secondRate == null)
                OfferUiSupport.SwitchRow(
                    stringResource(R.string.tax_registered), firstModelField.value as Boolean,
                    { v: Any? -> firstModelField.value = v; Unit }, currentComposer, 0,
                )
                Field(secondModelField, stringResource(R.string.tax_label), false)
            }
            Text(stringResource(R.string.earnings_platforms), style = MaterialTheme.typography.titleMedium)
            val chosen = selectionField.value as List<*>
            for (bucket in Bucket.all) {
                OfferUiSupport.CheckboxRow(bucket.label, bucket.id in chosen, { v: Any? ->
                    selectionField.value = ArrayList(Bucket.all.map { it.id }.filter { id ->
                        if (id == bucket.id) v == true else id in chosen
                    })
                    Unit
                }, currentComposer, 0)
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, androidx.compose.ui.Alignment.End)) {
                TextButton(onClick = { onDismiss.invoke() }) { Text(stringResource(R.string.dialog_close)) }
                Button(onClick = { save() }, enabled = canSave) { Text(stringResource(R.string.action_save)) }
            }
        }
    }
}
