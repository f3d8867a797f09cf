package advisor

import android.content.Context
import app.earnings.Bucket
import app.earnings.EntrySource
import app.earnings.PdfLabels
import app.ordering.ExpenseCategory
import com.galletia.ridesentinel.R
import java.time.Instant
import java.time.ZoneId

/**
 * File name of an earnings export for [range]: the first and last local day of the range in
 * [zone], e.g. `earnings_2024-03-01_2024-03-31.pdf`.
 */
fun buildFileName(range: LongRange, zone: ZoneId, extension: String): String {
    val first = Instant.ofEpochMilli(range.first).atZone(zone).toLocalDate()
    val last = Instant.ofEpochMilli(range.last).atZone(zone).toLocalDate()
    return "earnings_${first}_$last.$extension"
}

/** The texts of the PDF report, from the app's resources. */
fun reportLabels(context: Context): PdfLabels {
    val s = { id: Int -> context.getString(id) }
    return PdfLabels(
        s(R.string.pdf_currency), s(R.string.pdf_page_of),
        s(R.string.pdf_totals_heading), s(R.string.pdf_earnings), s(R.string.pdf_tips), s(R.string.pdf_trips),
        s(R.string.pdf_hours), s(R.string.pdf_km), s(R.string.pdf_per_hour), s(R.string.pdf_per_km),
        s(R.string.pdf_expenses), s(R.string.pdf_net),
        s(R.string.pdf_platforms_heading), s(R.string.pdf_platform), s(R.string.pdf_amount), s(R.string.pdf_share),
        s(R.string.pdf_shifts_heading), s(R.string.pdf_date), s(R.string.pdf_note), s(R.string.pdf_expenses_heading),
        s(R.string.pdf_category),
        s(R.string.pdf_tax_heading), s(R.string.pdf_set_aside), s(R.string.pdf_sales_tax_included),
        s(R.string.pdf_generic_sales_tax), s(R.string.pdf_set_aside_basis), s(R.string.pdf_set_aside_basis_ex_sales_tax),
        s(R.string.tax_disclaimer),
        s(R.string.pdf_none),
        { p -> s(PLATFORM_LABELS[(p as Bucket).ordinal]) },
        { c -> s(CATEGORY_LABELS[(c as ExpenseCategory).ordinal]) },
        s(R.string.pdf_source),
        { src -> s(SOURCE_LABELS[(src as EntrySource).ordinal]) },
        s(R.string.pdf_automatic), s(R.string.pdf_end_inferred), s(R.string.pdf_earnings_heading),
        s(R.string.tax_estimated_note), s(R.string.pdf_tax_includes_estimated),
    )
}

/** Labels of the platforms, by [Bucket] ordinal. */
private val PLATFORM_LABELS = intArrayOf(
    R.string.earnings_platform_uber, R.string.earnings_platform_uber_eats, R.string.earnings_platform_lyft,
    R.string.earnings_platform_doordash, R.string.earnings_platform_instacart, R.string.earnings_platform_skip,
    R.string.earnings_platform_just_eat, R.string.earnings_platform_deliveroo, R.string.earnings_platform_other,
)

/** Labels of the expense categories, by [ExpenseCategory] ordinal. */
private val CATEGORY_LABELS = intArrayOf(
    R.string.expense_category_fuel, R.string.expense_category_charging, R.string.expense_category_parking,
    R.string.expense_category_toll, R.string.expense_category_wash, R.string.expense_category_maintenance,
    R.string.expense_category_other,
)

/** Labels of the entry sources, by [EntrySource] ordinal. */
private val SOURCE_LABELS = intArrayOf(
    R.string.earnings_source_entered, R.string.earnings_source_verified, R.string.earnings_source_estimated,
)
