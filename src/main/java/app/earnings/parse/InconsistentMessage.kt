/*
 * Builds the diagnostic text only when invoked, so km is the sum of both refs at that moment. The
 * km divisor floors at 0.01; for example, fare 10 with km 0 reports 1000.00 $/km.
 */
package app.earnings.parse

import kotlin.jvm.internal.Ref

class InconsistentMessage(private val fare: Double, private val kmRef: Ref.DoubleRef, private val minsRef: Ref.DoubleRef, private val mins: Double) : () -> Any {
    override fun invoke(): Any = "inconsistent card fare=" + fare + " km=" + (kmRef.element + minsRef.element) + " mins=" + mins + " (" + String.format("%.2f", fare / if (kmRef.element + minsRef.element < 0.01) 0.01 else kmRef.element + minsRef.element) + " \$/km, " + String.format("%.0f", fare / mins * 60) + " \$/hr); no alternative reading fits"
}
