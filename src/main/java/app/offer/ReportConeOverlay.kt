package app.offer

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.decline.ActionCallback
import app.geo.PlaceFinder
import app.ride.Cell
import app.speed.LocationFix
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * The map-report cone: a small button that the accessibility service floats over the driver app
 * while map reports are on (hidden while an offer card shows). Its tap lists the report types; the
 * one picked is made in the driver app by [ReportButtonTapper], and a tooltip tells how it went.
 * Passing a report of other drivers ([near]) asks once, in a banner, whether it is still there:
 * "still there" reports it again through the driver app, "gone" leaves it. Views are added and
 * removed on the main thread.
 */
class ReportConeOverlay(val service: OfferAccessibilityService, private val report: (ActionCallback) -> Unit) {
    val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val handler = Handler(Looper.getMainLooper())
    var coneLayout: View? = null
    var hidden = false
    var bannerView: View? = null
    var tooltipView: View? = null
    private val asked = HashSet<String>()

    fun dp(v: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), service.resources.displayMetrics).toInt()

    /** A rounded pill with [text]; [primary] ones are filled with the accent colour. */
    fun createTooltip(text: String, primary: Boolean, onClick: () -> Unit): TextView = TextView(service).apply {
        this.text = text
        setTextColor(if (primary) Color.BLACK else Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setPadding(dp(14), dp(8), dp(14), dp(8))
        background = GradientDrawable().apply {
            cornerRadius = dp(18).toFloat()
            setColor(if (primary) 0xFFFFC107.toInt() else 0xFF3A3A3A.toInt())
        }
        setOnClickListener { onClick() }
    }

    /** Overlay window parameters: [touchable] views take taps; [top] ones sit near the top, the others above the cone. */
    fun computeTooltipParams(width: Int, touchable: Boolean, top: Boolean): WindowManager.LayoutParams =
        WindowManager.LayoutParams(
            width, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or (if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE),
            PixelFormat.TRANSLUCENT,
        ).apply {
            gravity = (if (top) Gravity.TOP else Gravity.BOTTOM) or Gravity.CENTER_HORIZONTAL
            y = if (top) dp(72) else dp(96)
        }

    /** Puts the cone up (once). */
    fun show() = handler.post {
        if (coneLayout != null) return@post
        val cone = createTooltip(service.getString(R.string.report_type_other), true) { showChoices() }
        val params = computeTooltipParams(WindowManager.LayoutParams.WRAP_CONTENT, true, false).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            x = dp(16)
            y = dp(24)
        }
        if (runCatching { windowManager.addView(cone, params) }.isSuccess) coneLayout = cone
    }

    /** Takes the cone and whatever it shows down. */
    fun remove() = handler.post {
        hideBanner()
        hideTooltip()
        coneLayout?.let { runCatching { windowManager.removeView(it) } }
        coneLayout = null
    }

    /** Hides the cone while [hide] (an offer card on screen), without taking it down. */
    fun setHidden(hide: Boolean) = handler.post {
        hidden = hide
        coneLayout?.visibility = if (hide) View.GONE else View.VISIBLE
        if (hide) hideBanner()
    }

    /** The report types, one pill each, in the banner's place. */
    fun showChoices() {
        hideBanner()
        if (coneLayout == null || hidden) return
        val column = banner()
        ActionCallback.values().forEach { type ->
            column.addView(createTooltip(service.getString(type.label), false) { hideBanner(); report(type) }, wrap().apply { topMargin = dp(6) })
        }
        addBanner(column)
    }

    /** Asks whether the report [answer] is about is still there; [answer] gets true for "still there". */
    fun showBanner(answer: (Boolean) -> Unit) {
        if (coneLayout == null || hidden || bannerView != null) return
        var done = false
        val column = banner()
        column.addView(TextView(service).apply {
            text = service.getString(R.string.report_banner_question)
            setTextColor(Color.WHITE)
        })
        val row = LinearLayout(service).apply { gravity = Gravity.END }
        row.addView(createTooltip(service.getString(R.string.report_banner_gone), false) { if (!done) { done = true; answer(false) }; hideBanner() })
        row.addView(createTooltip(service.getString(R.string.report_banner_still_there), true) { if (!done) { done = true; answer(true) }; hideBanner() }, wrap().apply { marginStart = dp(8) })
        column.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(12) })
        addBanner(column)
    }

    /** A line of text above the cone for three seconds, in place of the one before. */
    fun showTooltip(text: String) = handler.post {
        if (coneLayout == null || hidden) return@post
        hideTooltip()
        val view = createTooltip(text, false) {}.apply { maxLines = 2 }
        if (runCatching { windowManager.addView(view, computeTooltipParams(WindowManager.LayoutParams.WRAP_CONTENT, false, false)) }.isSuccess) {
            tooltipView = view
            handler.postAtTime({ hideTooltip() }, tooltipToken, SystemClock.uptimeMillis() + 3_000)
        }
    }

    /**
     * The driver at [fix]: a report of other drivers of a known type within 300 m, not asked about
     * yet, gets the banner; "still there" makes it again through the driver app.
     */
    fun near(fix: LocationFix, cells: List<Cell>) = handler.post {
        val cell = cells.firstOrNull { c ->
            ActionCallback.values().any { it.code == c.type } && "${c.type}@${c.lat},${c.lng}" !in asked &&
                PlaceFinder.distanceKm(fix.lat, fix.lng, c.lat, c.lng) <= 0.3
        } ?: return@post
        if (coneLayout == null || hidden || bannerView != null) return@post
        asked.add("${cell.type}@${cell.lat},${cell.lng}")
        showBanner { still -> if (still) ActionCallback.values().firstOrNull { it.code == cell.type }?.let(report) }
    }

    fun hideBanner() {
        handler.removeCallbacksAndMessages(bannerToken)
        bannerView?.let { runCatching { windowManager.removeView(it) } }
        bannerView = null
    }

    fun hideTooltip() {
        handler.removeCallbacksAndMessages(tooltipToken)
        tooltipView?.let { runCatching { windowManager.removeView(it) } }
        tooltipView = null
    }

    private fun wrap() = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    private fun banner() = LinearLayout(service).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dp(16), dp(14), dp(16), dp(12))
        background = GradientDrawable().apply {
            cornerRadius = dp(16).toFloat()
            setColor(0xF01F1F1F.toInt())
        }
    }

    /** Adds [view] as the banner; it goes by itself after 15 s. */
    private fun addBanner(view: View) {
        if (runCatching { windowManager.addView(view, computeTooltipParams(dp(280), true, true)) }.isSuccess) {
            bannerView = view
            handler.postAtTime({ hideBanner() }, bannerToken, SystemClock.uptimeMillis() + 15_000)
        }
    }

    companion object {
        val bannerToken = Any()
        val tooltipToken = Any()
    }
}
