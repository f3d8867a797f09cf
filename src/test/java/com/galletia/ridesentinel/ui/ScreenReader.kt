package com.galletia.ridesentinel.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The merged semantics nodes of the activity's Compose roots, and of a dialog on top of it. */
fun nodes(activity: MainActivity): List<SemanticsNode> {
    fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
    return (roots(activity.window.decorView) + (dialog?.let { roots(it) } ?: emptyList()))
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
}

fun texts(activity: MainActivity) =
    nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

/** Idles the main looper until [text] is on screen (about 7 s at most); returns the screen's texts. */
fun waitFor(activity: MainActivity, text: String): List<String> {
    repeat(400) {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        val t = texts(activity)
        if (t.any { text in it }) return t
        Thread.sleep(30)
    }
    throw AssertionError("'$text' not on screen: ${texts(activity)}")
}

/** Clicks the clickable node whose text is [text] (once it is on screen: a loaded machine composes late). */
fun click(activity: MainActivity, text: String) {
    waitFor(activity, text)
    nodes(activity).first { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
            n.config.getOrNull(SemanticsActions.OnClick) != null
    }.config[SemanticsActions.OnClick].action!!.invoke()
    ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
}
