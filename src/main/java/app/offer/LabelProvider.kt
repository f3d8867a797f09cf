package app.offer

import android.content.Context
import com.galletia.ridesentinel.R

/** Reads the offer alert's words from the resources of [Context]'s current locale. */
object LabelProvider {
    fun cardLabels(context: Context): SummaryLabels {
        val r = context.resources
        return SummaryLabels(
            pillTake = r.getString(R.string.verdict_take),
            pillPass = r.getString(R.string.verdict_pass),
            pillYourCall = r.getString(R.string.verdict_your_call),
            pillPreview = r.getString(R.string.offer_pill_preview),
            statusAutoAccepted = r.getString(R.string.offer_status_auto_accepted),
            statusAutoPassed = r.getString(R.string.offer_status_auto_passed),
            statusAutoFailed = r.getString(R.string.offer_status_auto_failed),
            statusDryTake = r.getString(R.string.offer_status_dry_take),
            statusDryPass = r.getString(R.string.offer_status_dry_pass),
            statusDryHold = r.getString(R.string.offer_status_dry_hold),
            statusTest = r.getString(R.string.offer_status_test),
            rowRate = r.getString(R.string.offer_row_rate),
            rowPerDistance = r.getString(R.string.offer_row_per_distance),
            rowPickup = r.getString(R.string.offer_row_pickup),
            linePickup = r.getString(R.string.offer_line_pickup),
            rowTrip = r.getString(R.string.offer_row_trip),
            lineTrip = r.getString(R.string.offer_line_trip),
            rowRating = r.getString(R.string.offer_row_rating),
            rowNet = r.getString(R.string.offer_row_net),
            lineNet = r.getString(R.string.offer_line_net),
            rowBonus = r.getString(R.string.offer_row_bonus),
            lineBonus = r.getString(R.string.offer_line_bonus),
            rowDropoff = r.getString(R.string.offer_row_dropoff),
            lineDropoff = r.getString(R.string.offer_line_dropoff),
            rowScore = r.getString(R.string.offer_row_score),
            lineScore = r.getString(R.string.offer_line_score),
            minutes = r.getString(R.string.offer_minutes),
            rangeNotEnough = r.getString(R.string.offer_range_not_enough),
            rangeTight = r.getString(R.string.offer_range_tight),
            rangeUnknown = r.getString(R.string.offer_range_unknown),
            yourCallBody = r.getString(R.string.offer_your_call_body),
        )
    }
}
