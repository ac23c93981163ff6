/*
 * Gives dialog tests a flat list of the Compose semantics nodes in the latest Robolectric dialog,
 * along with lookups by text or content description and a way to fire a node's click action.
 * clickable and click build on all, which can only run after a dialog has been shown and composed.
 */
package app.compose

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog

/** Finds Compose semantics nodes in the latest dialog window (a Compose Dialog is its own window). */
object DialogSemantics {
    fun all(): List<SemanticsNode> {
        // Depth-first search for the first view that is a Compose root, because that root sits
        // somewhere below the dialog's decor view.
        fun find(v: View): ViewRootForTest? =
            (v as? ViewRootForTest) ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Throws when no dialog has been shown yet or when its window holds no Compose root.
        val root = find(ShadowDialog.getLatestDialog().window!!.decorView) ?: error("no Compose root in the dialog")
        val out = ArrayList<SemanticsNode>()
        // Pre-order walk, so every node comes before its children and the list keeps tree order.
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(root.semanticsOwner.rootSemanticsNode)
        return out
    }

    /**
     * Joins all text segments of a node; a node without Text gives an empty string.
     */
    fun text(n: SemanticsNode): String =
        n.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } ?: ""

    /**
     * A node matches when its content description contains the string or its text equals it; first
     * throws when nothing matches, which lets tests assert that a control is present.
     */
    fun clickable(description: String): SemanticsNode = all().first {
        it.config.contains(SemanticsActions.OnClick) &&
            (it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true || text(it) == description)
    }

    fun click(n: SemanticsNode) {
        // Runs the OnClick lambda without any touch input, so a disabled or covered node is
        // clicked all the same.
        n.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
