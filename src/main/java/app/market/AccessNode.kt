/*
 * Adapts an Android accessibility node to ScreenNode and wraps each child only when it is
 * requested. The label comes from stateDescription on Android 11 (API 30) and above, and is null
 * below that.
 */
package app.market

import android.os.Build
import android.view.accessibility.AccessibilityNodeInfo

class AccessNode(val node: AccessibilityNodeInfo) : ScreenNode {
    override fun getChildCount(): Int =
        node.childCount

    override fun getChild(index: Int): ScreenNode? =
        node.getChild(index)?.let { AccessNode(it) }

    override fun getText(): CharSequence? =
        node.text

    override fun getContentDescription(): CharSequence? =
        node.contentDescription

    override fun getLabel(): CharSequence? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) node.stateDescription else null
}
