package app.offer

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.graphics.Rect
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import app.decline.GreetingTrigger
import app.ride.FareEstimator
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Sends the driver's greeting through the driver app's rider chat: opens the chat when only its
 * button is on screen, types the text into the message field, taps Send and checks that the
 * text left the field or shows in the conversation.
 */
class RiderChatGreeter(private val service: AccessibilityService) {

    /** One attempt at sending [greeting]; [test] sends even if this ride was greeted already. */
    suspend fun send(greeting: String, test: Boolean, request: GreetingRequest): GreetingResult {
        val text = greeting.trim()
        if (text.isEmpty()) return GreetingResult(GreetingStatus.EMPTY_TEXT, null)
        if (request.stillWanted?.invoke() == false) return GreetingResult(GreetingStatus.STOPPED, null)
        val rideKey = GreetingTrigger(FareEstimator(service)).hashWithSalt(service.rootInActiveWindow?.packageName?.toString().orEmpty() + "|" + (rideOf(service) ?: ""))
        if (!test && rideKey == lastGreetedRide) return GreetingResult(GreetingStatus.ALREADY_SENT, null)

        var root = service.rootInActiveWindow ?: return GreetingResult(GreetingStatus.NO_WINDOW, null)
        var input = findInput(root)
        if (input == null) {
            // Only the chat button is on screen: open the chat and wait for its field.
            val chat = find(root) { n -> labelOf(n)?.let { l -> CHAT_WORDS.any { l.contains(it, ignoreCase = true) } } == true }
                ?: return GreetingResult(GreetingStatus.NO_CHAT, null)
            if (!tap(chat)) return GreetingResult(GreetingStatus.NO_CHAT, null)
            input = refresh(FIELD_WAIT_MS) { r -> findInput(r) }
                ?: return GreetingResult(GreetingStatus.NO_INPUT, null)
            root = service.rootInActiveWindow ?: return GreetingResult(GreetingStatus.NO_WINDOW, null)
        }
        if (request.stillWanted?.invoke() == false) return GreetingResult(GreetingStatus.STOPPED, null)
        if (!typeText(input, text)) return GreetingResult(GreetingStatus.NO_INPUT, null)
        val sendButton = refresh(FIELD_WAIT_MS) { r ->
            find(r) { n -> labelOf(n)?.let { l -> SEND_WORDS.any { it.equals(l, ignoreCase = true) } } == true }
        } ?: return GreetingResult(GreetingStatus.NO_SEND_BUTTON, null)
        if (!tap(sendButton)) return GreetingResult(GreetingStatus.NO_SEND_BUTTON, null)

        // Sent when the field no longer holds the text, or the text shows outside the field.
        val seen = refresh(CONFIRM_WAIT_MS) { r ->
            val field = findInput(r)
            val inField = field?.text?.toString()?.trim() == text
            val inChat = find(r) { n -> !n.isEditable && n.text?.toString()?.trim() == text } != null
            if (!inField || inChat) true else null
        }
        return if (seen == true) {
            lastGreetedRide = rideKey
            GreetingResult(GreetingStatus.SENT, text)
        } else {
            GreetingResult(GreetingStatus.NOT_CONFIRMED, request.previousText)
        }
    }

    /** Puts [text] into the editable [node]. */
    fun typeText(node: AccessibilityNodeInfo, text: String): Boolean {
        val args = Bundle().apply { putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text) }
        node.performAction(AccessibilityNodeInfo.ACTION_FOCUS)
        return node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args)
    }

    /** Clicks [node] (or its clickable parent); falls back to a gesture on its bounds. */
    private suspend fun tap(node: AccessibilityNodeInfo): Boolean {
        var n: AccessibilityNodeInfo? = node
        var hops = 0
        while (n != null && !n.isClickable && hops < 6) {
            n = n.parent
            hops++
        }
        if ((n ?: node).performAction(AccessibilityNodeInfo.ACTION_CLICK)) return true
        return gestureTap(node)
    }

    private suspend fun gestureTap(node: AccessibilityNodeInfo): Boolean {
        val bounds = Rect()
        node.getBoundsInScreen(bounds)
        if (bounds.isEmpty) return false
        val path = Path().apply { moveTo(bounds.exactCenterX(), bounds.exactCenterY()) }
        val gesture = GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(path, 0L, 60L)).build()
        return withTimeoutOrNull(1_000L) {
            suspendCancellableCoroutine { cont ->
                val sent = service.dispatchGesture(gesture, object : AccessibilityService.GestureResultCallback() {
                    override fun onCompleted(gestureDescription: GestureDescription?) {
                        if (cont.isActive) cont.resume(true)
                    }

                    override fun onCancelled(gestureDescription: GestureDescription?) {
                        if (cont.isActive) cont.resume(false)
                    }
                }, null)
                if (!sent && cont.isActive) cont.resume(false)
            }
        } ?: false
    }

    /** Polls the active window until [read] finds something or [timeoutMs] runs out. */
    suspend fun <T : Any> refresh(timeoutMs: Long, read: (AccessibilityNodeInfo) -> T?): T? =
        withTimeoutOrNull(timeoutMs) {
            while (true) {
                service.rootInActiveWindow?.let { r -> read(r)?.let { return@withTimeoutOrNull it } }
                delay(POLL_MS)
            }
            @Suppress("UNREACHABLE_CODE")
            null
        }

    private fun findInput(root: AccessibilityNodeInfo): AccessibilityNodeInfo? =
        find(root) { it.isEditable || it.className?.toString()?.endsWith("EditText") == true }

    private fun labelOf(n: AccessibilityNodeInfo): String? =
        (n.text ?: n.contentDescription)?.toString()?.trim()?.takeIf { it.isNotEmpty() }

    private fun find(root: AccessibilityNodeInfo, match: (AccessibilityNodeInfo) -> Boolean): AccessibilityNodeInfo? {
        val stack = ArrayDeque<AccessibilityNodeInfo>()
        stack.addLast(root)
        var seen = 0
        while (stack.isNotEmpty() && seen < 2500) {
            val node = stack.removeLast()
            seen++
            if (match(node)) return node
            for (i in node.childCount - 1 downTo 0) node.getChild(i)?.let { stack.addLast(it) }
        }
        return null
    }

    /** The ride the screen is about: the rider's name line, when one shows. */
    private fun rideOf(service: AccessibilityService): String? {
        val root = service.rootInActiveWindow ?: return null
        return find(root) { n -> labelOf(n)?.let { l -> RIDER_LINE.containsMatchIn(l) } == true }?.let { labelOf(it) }
    }

    private companion object {
        const val POLL_MS = 150L
        const val FIELD_WAIT_MS = 3_000L
        const val CONFIRM_WAIT_MS = 2_500L

        /** The ride last greeted (its salted hash: no rider name is kept), so a ride is greeted once. */
        @Volatile var lastGreetedRide: String? = null

        val CHAT_WORDS = listOf("Chat", "Message", "Contact rider", "Envoyer un message", "Mensaje", "Mensagem", "Nachricht")
        val SEND_WORDS = listOf("Send", "Envoyer", "Enviar", "Senden")
        val RIDER_LINE = Regex("(?i)\\b(picking up|pick up|ramassage de|recoger a|buscar|abholen)\\b")
    }
}
