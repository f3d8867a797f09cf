/*
 * Draws one of four card contents chosen by kind, reading owner and title from constructor fields
 * instead of the invoke arguments. Kinds 0 and 1 show the card's quota with optional details, and
 * kind 1 places the same content inside an a_2.z call. Kind 2 hands everything to SectionBody. Any
 * other kind draws a Summary: a header with the time range, then either an empty-state note or
 * rows of stat cells for counts, pay, hours, optional distance and optional WorkSpec, ending with
 * a surface filled by HourStats. The type of title depends on the branch: a String for kinds 0 to
 * 2 and a nullable WorkSpec for the rest.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import android.text.format.DateFormat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import M.B2_2
import advisor.QuotaDetails
import advisor.SectionBody
import app.decline.DataStatus
import app.decline.Summary
import app.market.TextWalker
import app.speed.WorkSpec
import app.theme.Dimens
import app.theme.StatusColors
import app.ui.CloseSuppressor
import app.widgets.StatCell
import app.widgets.WorkSpecRow
import io.sentry.config.a_2
import java.util.Locale
import app.compose.*

class ComposableFunctionImpl(
    private val kind: Int,
    private val owner: Any?,
    private val title: Any?,
    private val showExtra: Boolean,
) : Function3<Any?, Composer?, Any?, Unit> {
    // arg1, arg2 and arg3 are never read, so the output depends only on the four constructor
    // values.
    @Composable
    override fun invoke(
        arg1: Any?,
        arg2: Composer?,
        arg3: Any?,
    ) {
        when (kind) {
            0 -> {
                // owner must be a CardData for kinds 0 to 2, or the cast throws during
                // composition.
                val card = owner as CardData
                a_2.C(card.quota, title as String, true)
                if (showExtra) {
                    QuotaDetails(card.details)
                }
            }

            1 -> {
                // Draws the same content as kind 0, but inside the trailing lambda of a_2.z, which
                // receives two null arguments.
                a_2.z(null, null) {
                    val card = owner as CardData
                    a_2.C(
                        card.quota,
                        title as String,
                        true,
                    )
                    if (showExtra) {
                        QuotaDetails(card.details)
                    }
                }
            }

            2 -> {
                val card = owner as CardData
                val fmt = title as String
                val showScore = showExtra
                // For this kind showExtra is passed on as SectionBody's third argument, not used
                // as a condition here.
                SectionBody(card, fmt, showScore)
            }


            else -> {
                // Every kind other than 0, 1 and 2 lands here, and owner must be a Summary.
                val card = owner as Summary
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets the text column take the row's remaining width.
                    Column(
                        Modifier.weight(1f),
                    ) {
                        Text(
                            text = stringResource(2131756405),
                            style = B2_2.s().h,
                        )

                        val ts = card.rangeStart
                        val te = card.rangeEnd
                        // The range text needs both ends. For example, a start on Monday at 09:00
                        // and an end at 17:30 become "Mon 09:00" and "17:30", and totalCount is
                        // passed as the third format argument. If either end is null, the fallback
                        // string is used.
                        val rangeLabel =
                            if (ts != null && te != null) {
                                val s =
                                    DateFormat
                                        .format("EEE HH:mm", ts)
                                        .toString()
                                val e = DateFormat.format("HH:mm", te).toString()
                                stringResource(
                                    2131756397,
                                    s,
                                    e,
                                    card.totalCount,
                                )
                            } else {
                                stringResource(2131756393)
                            }
                        Text(
                            text = rangeLabel,
                            color = B2_2.q().s,
                            style = B2_2.s().l,
                        )
                    }
                }

                // The empty-state note appears only when the status is NO_DATA and the count is
                // zero, so NO_DATA with a nonzero count still shows the stats.
                if (card.status ==
                    DataStatus.NO_DATA &&
                    card.totalCount ==
                    0
                ) {
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = stringResource(2131756389),
                        style = B2_2.s().k,
                    )
                    CloseSuppressor.NoteText(
                        stringResource(2131756388),
                    )
                } else {
                    Spacer(Modifier.height(12.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        StatCell(
                            text = card.acceptedCount.toString(),
                            label = stringResource(2131756384),
                            modifier = Modifier.weight(1f),
                            textColor = StatusColors.Positive,
                        )
                        StatCell(
                            text = card.declinedCount.toString(),
                            label = stringResource(2131756395),
                            modifier = Modifier.weight(1f),
                            textColor = StatusColors.Negative,
                        )
                        // The third cell appears only for a positive otherCount, so this row holds
                        // two or three equal-width cells.
                        if (card.otherCount > 0) {
                            StatCell(
                                text = card.otherCount.toString(),
                                label = stringResource(2131756406),
                                modifier = Modifier.weight(1f),
                                textColor = B2_2.q().s,
                            )
                        }
                    }

                    Spacer(Modifier.height(10.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // A null pay shows a dash, and the next cell reuses p when it picks its
                        // tint.
                        val p = card.pay
                        StatCell(
                            text = p?.let { CloseSuppressor.formatMoney(it) } ?: "—",
                            label =
                                stringResource(
                                    2131756396,
                                    CloseSuppressor.currencySymbol(),
                                ),
                            modifier = Modifier.weight(1f),
                        )

                        val tpp = card.targetPay
                        val tppTxt = tpp?.let { CloseSuppressor.formatMoney(it) } ?: "—"
                        // The label resource depends on whether targetPay exists, and both labels
                        // receive the currency symbol.
                        val label =
                            stringResource(if (tpp != null) 2131756385 else 2131756386, CloseSuppressor.currencySymbol())
                        // The color is positive when targetPay is at least pay and negative when
                        // it is below; for example, 120 against 100 is positive. It stays neutral
                        // if either value is missing.
                        val tint =
                            if (tpp != null && p != null) {
                                if (tpp >= p) {
                                    StatusColors.Positive
                                } else {
                                    StatusColors.Negative
                                }
                            } else {
                                B2_2.q().q
                            }
                        StatCell(
                            text = tppTxt,
                            label = label,
                            modifier = Modifier.weight(1f),
                            textColor = tint,
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        StatCell(
                            text = CloseSuppressor.formatHours(card.workedHours),
                            label = stringResource(2131756394),
                            modifier = Modifier.weight(1f),
                        )

                        // The ratio shown in the label is computed again for the color. Worked 3
                        // and answered 2 gives 0.4, shown as "40%" in the negative color. The text
                        // is rounded but the test is not, so 0.354 shows "35%" and still exceeds
                        // 0.35.
                        val hWorked = card.workedHours
                        val hAnsw = card.answeredHours
                        // Share of answered hours in all hours, 0 when there are none
                        StatCell(
                            text =
                                CloseSuppressor.formatHours(
                                    hAnsw,
                                ),
                            label =
                                stringResource(
                                    2131756407,
                                    String.format(
                                        Locale.getDefault(),
                                        "%.0f%%",
                                        (if (hWorked + hAnsw > 0.0) hAnsw / (hWorked + hAnsw) else 0.0) *
                                            100,
                                    ),
                                ),
                            modifier = Modifier.weight(1f),
                            textColor =
                                if ((if (hWorked + hAnsw > 0.0) hAnsw / (hWorked + hAnsw) else 0.0) >
                                    0.35
                                ) {
                                    StatusColors.Negative
                                } else {
                                    B2_2.q().q
                                },
                        )

                        // A positive extraCount switches the text from the neutral color to
                        // B2_2.q().a.
                        StatCell(
                            text =
                                card.extraCount.toString(),
                            label = stringResource(2131756390),
                            modifier = Modifier.weight(1f),
                            textColor =
                                if (card.extraCount > 0) {
                                    B2_2.q().a
                                } else {
                                    B2_2.q().q
                                },
                        )
                    }
                    // The distance row is skipped when distance is zero or negative. Distance is
                    // shown with no decimals, and payPerHour is converted to Double before
                    // formatting, with a dash when it is null.
                    if (card.distance > 0.0) {
                        Spacer(Modifier.height(10.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            StatCell(
                                text =
                                    TextWalker.formatNumber(card.distance, decimals = 0),
                                label = stringResource(2131756387),
                                modifier = Modifier.weight(1f),
                            )
                            val pph = card.payPerHour
                            StatCell(
                                text = pph?.let { CloseSuppressor.formatMoney(it.toDouble()) } ?: "—",
                                label =
                                    stringResource(
                                        2131756391,
                                        CloseSuppressor.currencySymbol(),
                                    ),
                                modifier = Modifier.weight(1f),
                            )
                        }
                    }

                    // In this branch title is nullable, so the WorkSpec row appears only when one
                    // was supplied. A non-null title of another type makes the cast throw.
                    val mph = title as WorkSpec?
                    if (mph != null) {
                        Spacer(Modifier.height(10.dp))
                        WorkSpecRow(
                            mph,
                            showExtra,
                            2131756403,
                            2131756404,
                            null,
                        )
                    }

                    // A new HourStats with the same card and kind 9 serves as the content of the
                    // full-width rounded surface.
                    Spacer(Modifier.height(12.dp))
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(Dimens.CornerRadius),
                        color = B2_2.q().G,
                        content = HourStats(card, 9),
                    )
                }
            }
        }
    }
}
