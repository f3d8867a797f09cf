package com.galletia.ridesentinel.ui

import android.content.Context
import android.content.Intent
import app.decline.BadgeColor
import app.offer.OfferContent
import app.offer.PillTone
import app.ui.AlertRecord

/**
 * The intent that opens [BigAlertActivity] for one verdict. Rows travel as two parallel
 * arrays; the range line only when it is RED.
 */
fun alertIntent(ctx: Context, content: OfferContent, notificationId: Int): Intent =
    Intent(ctx, BigAlertActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        .putExtra("pill", content.pill.name)
        .putExtra("pill_text", content.pillText)
        .putExtra("fare", content.fare)
        .putExtra("product", content.product)
        .putExtra("note", content.explanation ?: content.reason ?: content.status)
        .putExtra("labels", content.rows.map { it.first }.toTypedArray())
        .putExtra("values", content.rows.map { it.second }.toTypedArray())
        .putExtra("nid", notificationId)
        .putExtra("range", content.range?.takeIf { content.rangeLevel == BadgeColor.RED })

/**
 * The alert an intent carries, or null when its pill, fare or pill text is missing or the pill
 * is unknown. Labels and values pair up to the shorter array.
 */
fun parseAlertIntent(intent: Intent): AlertRecord? {
    val pill = runCatching { PillTone.valueOf(intent.getStringExtra("pill") ?: "") }.getOrNull() ?: return null
    val fare = intent.getStringExtra("fare") ?: return null
    val pillText = intent.getStringExtra("pill_text") ?: return null
    val labels = intent.getStringArrayExtra("labels") ?: arrayOf()
    val values = intent.getStringArrayExtra("values") ?: arrayOf()
    val rows = ArrayList<Pair<String, String>>()
    for (i in 0 until minOf(labels.size, values.size)) rows.add(labels[i] to values[i])
    return AlertRecord(
        pill, pillText, fare,
        intent.getStringExtra("product"),
        intent.getStringExtra("note"),
        rows,
        intent.getIntExtra("nid", 0),
        intent.getStringExtra("range"),
    )
}
