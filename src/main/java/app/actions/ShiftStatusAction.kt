/*
 * Acts as a no-argument function that, when invoked, starts an export for the selected billing
 * period. It maps the period to a label resource and wraps that label in a range string. It then
 * builds a PdfExportCoroutine from the captured context, data and messages and hands it to
 * launchRequest with the start, success, error and action-label texts.
 */
package app.actions

import advisor.launchRequest
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.earnings.EarningsData
import app.earnings.Period
import app.ui.OfferSender
import app.ui.UiUtils
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

internal class ShiftStatusAction(
   private val state: BillingPeriod,
   private val offerSender: OfferSender,
   private val dialogHost: SnackbarHostState,
   private val scope: CoroutineScope,
   private val context: Context,
   private val cacheDir: String,
   private val message: String,
   private val message2: String,
   private val startMessage: String,
   private val successMessage: String,
   private val errorMessage: String,
   private val actionLabel: String,
   private val zone: ZoneId,
   private val locale: Locale,
   private val earnings: EarningsData,
) : () -> Unit {
   override fun invoke() {
      val period = state.period
      // This when is an expression without an else branch, so it must cover every Period value.
      val labelRes = when (period) {
         Period.TODAY -> 2131755307
         Period.YESTERDAY -> 2131755308
         Period.THIS_WEEK -> 2131755305
         Period.THIS_MONTH -> 2131755309
         Period.YEAR -> 2131755304
         Period.CUSTOM -> 2131755306
      }

      val periodLabel = context.getString(labelRes)
      // Today's label also carries the date of the range start.
      val range = context.getString(
         2131755300,
         if (period == Period.TODAY) {
            // For TODAY the argument becomes the label, a comma and a space, and then the range
            // start formatted with zone and locale.
            periodLabel + ", " + UiUtils.formatDate(state.range.start, zone, locale)
         } else {
            periodLabel
         }
      )
      // The export is only constructed here. It receives the built range string in place of the
      // raw period.
      val export = PdfExportCoroutine(
         context,
         state,
         earnings,
         offerSender,
         cacheDir,
         message,
         zone,
         range,
         locale,
         dialogHost,
         message2
      )
      // launchRequest receives the scope, snackbar host and all four texts alongside the export
      // and decides when and how the export runs.
      launchRequest(scope, dialogHost, startMessage, successMessage, errorMessage, actionLabel, export)
   }
}
