/*
 * Builds one of eighteen fragments of screen content, chosen by variant, from the state holder
 * passed to the constructor. Each call goes through invoke, which first checks the change flags
 * and may return early, then dispatches on variant. Values 0 to 16 have their own branches, and
 * any other value falls into the last one. Most branches read state.value as a Boolean and pick
 * one of two string resources to pass to l5.b. Others read a list, a set, a nullable string, a
 * count or a TapAttemptSummary, so pairing a variant with a state of the wrong type throws on the
 * cast.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import M.B2_2
import M.O5
import M.P5
import M.l5
import advisor.TapAttemptSummary
import app.components.HintText
import app.ui.ScreenComposables
import app.ui.StateSetter
import app.ui.formatHourRange
import app.ui.formatSummary
import app.ui.formatZoneLabel
import app.ui.showLabeledValue
import components.ActionItem
import formatting.formatRateDefault
import app.theme.AppColors
import app.outline.ComposeSteps as ComposeHelpers
import app.widgets.MonospaceText as MonoText
import app.components.HintText as SecondaryText
import app.components.SectionHeader as SectionLabel
import app.components.StatTile as StatBadge
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.compose.*
import app.compose.*
import P.*
import M.*

/** Several composable lambda bodies sharing one class; [variant] selects the one that runs. */
class ScreenContentLambda2(val state: MutableState<*>, val variant: Int) : Function3<Any?, Any?, Any?, Any?> {

    // The receiver is never read. The composer and change flags arrive untyped and are cast first,
    // so a composer that is not a P.p_2, or flags that are not a Number, throw before anything is
    // built.
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16 && composer.E()) {
            // Worked example: changed = 16 masks to 16, so if composer.E() is true the call
            // returns after composer.S(). changed = 17 masks to 17 and changed = 0 masks to 0, so
            // both always fall through to the dispatch.
            composer.S()
            return Unit
        }
        // Every branch, like the early exit, ends by returning Unit.
        when (variant) {
            0 -> {
                composer.X(-329942205)
                val state = this.state
                // A new StateActionLambda for this state with 7 is built and passed to h0 only
                // when g(state) is true or the value from N is P.l_2.a. Otherwise the object from
                // N is reused as onClick.
                val stateChanged = composer.g(state)
                var remembered = composer.N()
                if (stateChanged || remembered === P.l_2.a) {
                    remembered = StateActionLambda(state, 7)
                    composer.h0(remembered)
                }
                val onClick = remembered as Function0<*>
                composer.r(false)
                ActionItem(onClick, composer, 0)
            }
            1 -> {
                // The Boolean state selects one of two string resources. A null or non-Boolean
                // value throws on the cast.
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131755041 else 2131755048, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
            }
            2 -> {
                // This is the same toggle as variant 1 but with literal text: true gives Working
                // with an ellipsis, false gives Export zip.
                l5.b(
                    if (state.value as Boolean) "Working\u2026" else "Export zip", null, 0L,
                    0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
            }
            3 -> {
                composer.X(-1658380105)
                val entries = this.state
                // An empty list adds a hint line, and the loop below then runs zero times.
                if ((entries.value as List<*>).isEmpty()) {
                    HintText(0, 6, 0L, composer, null, L4.a_2.b0(2131756177, composer))
                }
                composer.r(false)
                // Shows at most the six newest entries, newest first, each cut to 1200 characters.
                // With ten entries, takeLast(6) keeps indices 4 to 9 and reversed yields 9 down to
                // 4, each preceded by an x.b_2.b call given 6. A non-String element fails when the
                // loop reaches it.
                @Suppress("UNCHECKED_CAST")
                for (line in (entries.value as List<*>).takeLast(6).reversed() as List<String>) {
                    x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(b0.n_2.a, 6))
                    MonoText(line.take(1200), null, composer, 0)
                }
            }
            4 -> {
                val value = state.value as String?
                composer.X(-1658368517)
                // A null value falls back to a string resource; any non-null string is passed
                // through unchanged.
                val text = value ?: L4.a_2.b0(2131756178, composer)
                composer.r(false)
                MonoText(text, null, composer, 0)
            }
            5 -> {
                val lines = this.state
                MonoText(
                    if ((lines.value as List<*>).isEmpty()) "\u2014"
                    else (lines.value as List<*>).takeLast(60).joinToString("\n"),
                    null, composer, 0
                )
            }
            6 -> {
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131756304 else 2131756408, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
            }
            7 -> {
                // There are three outcomes. A null summary gets one hint. A summary with overall
                // null and both byHour and byZone empty gets a different hint. Otherwise, each
                // part that is present gets its own section.
                val summary = state.value as TapAttemptSummary?
                val modifier = b0.n_2.a
                if (summary == null) {
                    composer.X(1636012389)
                    SecondaryText(L4.a_2.b0(2131755457, composer), null, null, 0, composer, 0, 14)
                    composer.r(false)
                } else {
                    val byZone = summary.byZone
                    val byHour = summary.byHour
                    val overall = summary.overall
                    if (overall == null && byHour.isEmpty() && byZone.isEmpty()) {
                        composer.X(1636016775)
                        SecondaryText(L4.a_2.b0(2131755445, composer), null, null, 0, composer, 0, 14)
                        composer.r(false)
                    } else {
                        composer.X(-822980296)
                        composer.X(1636020375)
                        // The overall section appears only when overall is non-null, with x.b_2.b
                        // calls given 2 and 10 around the formatted summary.
                        if (overall != null) {
                            SectionLabel(0, 6, 0L, composer, null, L4.a_2.b0(2131755448, composer))
                            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 2))
                            l5.b(
                                formatSummary(overall, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, (composer.l(P5.a) as O5).h, composer, 0, 0, 65534
                            )
                            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 10))
                        }
                        composer.r(false)
                        composer.X(1636030529)
                        if (!byHour.isEmpty()) {
                            SectionLabel(0, 6, 0L, composer, null, L4.a_2.b0(2131755444, composer))
                            composer.X(1636034832)
                            // Each hour entry becomes one row holding the hour range label, the
                            // rate formatted by formatRateDefault and the row weight.
                            for (row in byHour) {
                                showLabeledValue(
                                    formatHourRange(row.hour, composer),
                                    formatRateDefault(row.rate, null, 0, 6),
                                    row.weight,
                                    composer,
                                    0
                                )
                            }
                            composer.r(false)
                            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 8))
                        }
                        composer.r(false)
                        if (!byZone.isEmpty()) {
                            SectionLabel(0, 6, 0L, composer, null, L4.a_2.b0(2131755443, composer))
                            // Zone rows mirror the hour rows, but no x.b_2.b call given 8 follows
                            // them. With overall null, byHour empty and two zone rows, only this
                            // section is shown.
                            for (row in byZone) {
                                showLabeledValue(
                                    formatZoneLabel(row.zone),
                                    formatRateDefault(row.rate, null, 0, 6),
                                    row.weight,
                                    composer,
                                    0
                                )
                            }
                        }
                        composer.r(false)
                    }
                }
                // This runs after every path of this variant, so the footer text appears whether
                // the summary was null, empty or filled.
                SecondaryText(
                    ComposeHelpers.spacedStringResource(modifier, 8, composer, 2131755449, composer),
                    null, null, 0, composer, 0, 14
                )
            }
            8 -> {
                // Uses the same resource pair as variant 9. The only differences are the extra
                // argument from composer.l(P5.a) cast to O5 and the final 65534 in place of
                // 131070.
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131756235 else 2131755044, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, (composer.l(P5.a) as O5).m,
                    composer, 0, 0, 65534
                )
            }
            9 -> {
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131756235 else 2131755044, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
            }
            10 -> {
                val typographyLocal = P5.a
                l5.b(
                    "Closed loop", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    (composer.l(typographyLocal) as O5).h, composer, 6, 0, 65534
                )
                val modifier = b0.n_2.a
                x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 4))
                val count = this.state
                // A count of 0 gives the explanation of reconciliation. A count of 3 gives text
                // starting with 3 completed trips matched. The count is cast to Number and
                // truncated with toInt.
                val text = if ((count.value as Number).toInt() == 0)
                    "No completed trips reconciled yet. When you finish a ride, the app reads the trip summary and attaches what you were really paid to the offer that produced it \u2014 that's what teaches it how optimistic Uber's estimates are."
                else
                    (count.value as Number).toInt().toString() +
                        " completed trips matched to their original offer. Tips and real payouts from these feed the expected-tip and opportunity-cost models."
                val bodyStyle = (composer.l(typographyLocal) as O5).l
                l5.b(
                    text, null, (composer.l(M.z0_2.a) as M.x0_2).s, 0L, null, null, null, 0L, null, 0L, 0, false,
                    0, 0, null, bodyStyle, composer, 0, 0, 65530
                )
                x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 8))
                // The badge uses AppColors.success only for counts above zero, so 0 and any
                // negative count both get AppColors.inactive.
                StatBadge(
                    (count.value as Number).toInt().toString(), "reconciled trips", null,
                    if ((count.value as Number).toInt() > 0) AppColors.success else AppColors.inactive,
                    composer, 48, 4
                )
            }
            11 -> {
                composer.X(1593153584)
                // Unlike variant 0, this cache check does not call g(state). The StateSetter for
                // this.state with 10 is built and passed to h0 only when N returns P.l_2.a.
                var remembered = composer.N()
                if (remembered === P.l_2.a) {
                    remembered = StateSetter(this.state, 10)
                    composer.h0(remembered)
                }
                val onClick = remembered as Function0<*>
                composer.r(false)
                B2_2.i(onClick, null, false, null, null, null, null, ScreenComposables.buttonContent, composer, 805306374, 510)
            }
            12 -> {
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131755085 else 2131755082, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
            }
            13 -> {
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131755696 else 2131755695, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
            }
            14 -> {
                // Uses the same resource pair and arguments as variant 1.
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131755041 else 2131755048, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
            }
            15 -> {
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131755658 else 2131755657, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
            }
            16 -> {
                // The set's size is the only format argument, so a three-element set passes 3 to
                // c0 along with the resource. A null or non-Set value throws on the cast.
                l5.b(
                    L4.a_2.c0(2131756322, arrayOf<Any?>((state.value as Set<*>).size), composer), null, 0L, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
            }
            else -> {
                // This branch handles every variant not listed above, including negative values
                // and values above 16, so an unknown variant still requires a Boolean state.
                l5.b(
                    L4.a_2.b0(if (state.value as Boolean) 2131756375 else 2131755045, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                    131070
                )
            }
        }
        return Unit
    }
}
