/*
 * Composable content lambda with two modes, picked by the constructor. In kind 0 it renders a
 * city's upcoming-events card from a LoadState. In kind 1 it renders one telemetry log entry, with
 * a header row, a title, a message and a detail section that can expand. The fields are reused
 * with different types per kind, so invoke casts them by kind. On each path, every composer.X call
 * is closed by a matching composer.r(false) before that branch ends. Changing one side without the
 * other breaks that balance.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import app.ride.EventsAnswer
import app.geo.City
import app.geo.Event
import app.log.EventLevel
import app.log.EventLogLambda
import app.telemetry.TelemetryEvent
import app.theme.AppColors as LogColors
import app.widgets.Buttons
import app.ui.Load.Loading as Load
import app.ui.Load.Error as Failed
import java.io.Serializable
import java.text.DateFormat
import java.time.ZoneId
import java.util.ArrayList
import java.util.Date
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.*
import P.*
import M.*

class CardContentLambda3 : Function3<x.u_2, P.p_2, Int, Unit> {
    // Set to 0 by the City constructor and 1 by the TelemetryEvent constructor. invoke branches on
    // it.
    val kind: Int
    // Holds a nullable City for kind 0 and a TelemetryEvent for kind 1. source likewise holds a
    // UiState or the log colours.
    val data: Any?
    val source: Any?
    val timeMillis: Long
    // Kind 0 reads a LoadState from its value. Kind 1 reads a Boolean that tells whether the entry
    // is expanded.
    val valueState: P.a0_2
    // Holds a ZoneId for kind 0 and an EventLevel for kind 1, hence the shared Serializable type.
    val zone: Serializable

    // The city may be null, and then only a state message is shown.
    constructor(data: City?, source: UiState, timeMillis: Long, valueState: P.a0_2, zone: ZoneId) {
        kind = 0
        this.data = data
        this.source = source
        this.timeMillis = timeMillis
        this.valueState = valueState
        this.zone = zone
    }

    // The colours arrive as source and the level arrives as zone, so both are stored in slots
    // shared with kind 0.
    constructor(data: TelemetryEvent, source: LogColors, zone: EventLevel, timeMillis: Long, valueState: P.a0_2) {
        kind = 1
        this.data = data
        this.source = source
        this.zone = zone
        this.timeMillis = timeMillis
        this.valueState = valueState
    }

    override fun invoke(u: x.u_2, composer: P.p_2, intValue: Int) {
        if (this.kind != 0) {
            // Drawing is skipped only when, of bits 0x11, just 0x10 is set (16 or 18, but not 17
            // or 1) and composer.E() is also true. In that case composer.S() is called instead.
            if ((intValue and 0x11) == 16 && composer.E()) {
                composer.S()
            } else {
                val expandedState = this.valueState
                val event = this.data as TelemetryEvent
                val r = b0.b_2.r
                val modifier = b0.n_2.a
                // Header row: level label, then the timestamp pushed to the end
                val measurePolicy = x.d0_2.b(x.j_2.a, r, composer, 48)
                val keyHash = composer.P_3
                val localMap = composer.n()
                val materialized = b0.a_2.c(composer, modifier)
                val factory = z0.j_2.b
                composer.b0()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.k0()
                }
                P.d_2.Z(z0.j_2.f, composer, measurePolicy)
                P.d_2.Z(z0.j_2.e, composer, localMap)
                val setKeyHash = z0.j_2.g
                // The key hash is written again only while composer.O is true or when the
                // remembered value differs from composer.P_3.
                if (composer.O || composer.N() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setKeyHash as Any?.(Int) -> Unit)
                }
                P.d_2.Z(z0.j_2.d, composer, materialized)
                val tagged = source as LogColors
                // The level's labelRes resource becomes the tag text.
                val s1 = L4.a_2.b0((zone as EventLevel).labelRes, composer)
                Buttons.tagLabel(0, 4, timeMillis, composer, null, s1)
                // Spacer taking the remaining width of the row
                val weight = 1.0f
                if (!(weight > 0.0)) {
                    throw IllegalArgumentException("invalid weight $weight; must be greater than zero")
                }
                x.b_2.b(composer, LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true))
                // Style 3 for both date and time is DateFormat.SHORT, so the timestamp uses the
                // locale's short form.
                val s2 = DateFormat.getDateTimeInstance(3, 3).format(Date(event.ts))
                val typography = M.P5.a
                val l = (composer.l(typography) as M.O5).l
                M.l5.b(s2, null, tagged.timestampColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, l, composer, 0, 0, 65530)
                composer.r(true)
                val gap = 8f
                x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, gap))
                // Keeps the part after the last dot, so "app.sync.Failed" shows as "Failed". A
                // type with no dot is shown whole.
                val s3 = event.type.substringAfterLast('.', event.type)
                val k = (composer.l(typography) as M.O5).k
                M.l5.b(s3, null, tagged.titleColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, k, composer, 0, 0, 65530)
                val l1 = (composer.l(typography) as M.O5).l
                val s5 = (expandedState.value as Boolean)
                // The expanded flag switches the line-limit argument between 2 and Int.MAX_VALUE.
                M.l5.b(event.message, null, tagged.bodyColor, 0L, null, null, null, 0L, null, 0L, 2, false, if (s5) Int.MAX_VALUE else 2, 0, null, l1, composer, 0, 48, 55290)
                if (expandedState.value as Boolean) {
                    // An empty tag map becomes null, so no tag text is built.
                    val g1 = event.tags.takeIf { it.isNotEmpty() }
                    val entries = g1?.entries
                    composer.X(-417963355)
                    val s6: String?
                    if (entries == null) {
                        s6 = null
                    } else {
                        composer.X(-417962766)
                        var transform = composer.N()
                        // The EventLogLambda(22) transform is created only when composer.N()
                        // returns P.l_2.a, and is then stored with h0. Any other returned object
                        // is reused as it is.
                        if (transform === P.l_2.a) {
                            transform = EventLogLambda(22)
                            composer.h0(transform)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val entryText = transform as (Any?) -> CharSequence
                        composer.r(false)
                        s6 = entries.joinToString("\n", transform = entryText)
                    }
                    composer.r(false)
                    val h1 = event.breadcrumbs.takeIf { it.isNotEmpty() }
                    val s7 = h1?.joinToString("\n")
                    // listOfNotNull drops missing parts. With tag text T, a null stack and
                    // breadcrumbs ["x", "y"], the result is T, a blank line, then "x\ny".
                    val s8 = listOfNotNull(s6, event.stack, s7).joinToString("\n\n")
                    // Blank detail text adds neither the gap nor the detail block.
                    if (!s8.isBlank()) {
                        x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, gap))
                        Buttons.detailText(s8, null, composer, 0)
                    }
                }
            }
        } else {
            if ((intValue and 0x11) == 16 && composer.E()) {
                composer.S()
            } else {
                val ageValue = this.valueState.value as LoadState
                val city = this.data as City?
                if (city == null) {
                    // A missing city uses the message from EventCards.stateMessageRes. When that
                    // is null, it falls back to the same string resource as the Loading case.
                    composer.X(-214455)
                    val integer = EventCards.stateMessageRes(this.source as UiState)
                    Buttons.messageText(L4.a_2.b0(integer ?: 2131755457, composer), null, null, 0, composer, 0, 14)
                    composer.r(false)
                } else if (ageValue is Load) {
                    composer.X(-210768)
                    Buttons.messageText(L4.a_2.b0(2131755457, composer), null, null, 0, composer, 0, 14)
                    composer.r(false)
                } else if (ageValue is Failed) {
                    composer.X(-207882)
                    Buttons.messageText(L4.a_2.b0(2131755433, composer), null, null, 0, composer, 0, 14)
                    composer.r(false)
                } else {
                    // A Ready answer whose reason is "not_configured" gets its own message before
                    // any other Ready check.
                    if (ageValue is Ready && (ageValue.value as EventsAnswer).reason == "not_configured") {
                        composer.X(-203618)
                        Buttons.messageText(L4.a_2.b0(2131755434, composer), null, null, 0, composer, 0, 14)
                        composer.r(false)
                    } else {
                        val answer = if (ageValue is Ready) ageValue.value as EventsAnswer else null
                        // Any other non-null reason with no events shows the same message as the
                        // Failed state. A reason that comes with events still lists those events.
                        if (ageValue is Ready && answer!!.reason != null && answer.events.isEmpty()) {
                            composer.X(-198602)
                            Buttons.messageText(L4.a_2.b0(2131755433, composer), null, null, 0, composer, 0, 14)
                            composer.r(false)
                        } else if (ageValue is Ready) {
                            composer.X(-6045432)
                            val f = ageValue.value as EventsAnswer
                            val events = f.events
                            val list = ArrayList<Event>()
                            for (item in events) {
                                // Only events ending strictly after timeMillis are kept. An event
                                // whose endsAtMs equals timeMillis is dropped.
                                if (item.endsAtMs > timeMillis) {
                                    list.add(item)
                                }
                            }
                            // Keeps the first 8 in the answer's order, so 12 future events show 8.
                            val list1 = list.take(8)
                            composer.X(-192151)
                            if (list1.isEmpty()) {
                                Buttons.messageText(L4.a_2.b0(2131755431, composer), null, null, 0, composer, 0, 14)
                            }
                            composer.r(false)
                            composer.X(-188709)
                            list1.forEachIndexed { i2, u1 ->
                                composer.X(-187375)
                                // A divider, coloured from A through copy with 0.4f, comes before
                                // every item except the first.
                                if (i2 > 0) {
                                    M.B2_2.f(null, 0.0f, app.compose.copy(0.4f, (composer.l(M.z0_2.a) as M.x0_2).A), composer, 0, 3)
                                }
                                composer.r(false)
                                val f = zone as ZoneId
                                EventCards.showEntryItem(u1, timeMillis, f, composer, 0)
                            }
                            composer.r(false)
                            // The footer, preceded by an 8 dp spacer, appears only when at least
                            // one event is listed.
                            if (!list1.isEmpty()) {
                                Buttons.messageText(run { Spacer(composer, height(Modifier, 8)); stringResource(2131755435, composer) }, null, null, 0, composer, 0, 14)
                            }
                            composer.r(false)
                        } else {
                            // A LoadState that is neither Loading, Error nor Ready draws nothing.
                            composer.X(-5448341)
                            composer.r(false)
                        }
                    }
                }
            }
        }
    }
}
