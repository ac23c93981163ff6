/*
 * Turns one of two stored argument sets into a single-argument callback. Each constructor fixes
 * caseId and fills the shared fields with different types, and invoke casts them back to those
 * types and passes the incoming value as the last argument.
 */
package androidx.compose.foundation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import callback.ValueCallback
import java.io.Serializable
import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.d0_2
import kotlin.jvm.internal.f0_2

/** Callback that either draws a border (case 0) or handles a paragraph (case 1). */
class s_2 : ValueCallback {
    val caseId: Int
    /**
     * Passed unchanged as the Long argument of either call.
     */
    val packedValue: Long
    val first: Any
    val second: Serializable
    val third: Any?

    constructor(first: Rect, second: f0_2, packedValue: Long, third: ColorFilter?) {
        // The fields must keep the types set here, or the casts in invoke's case 0 branch throw
        // ClassCastException.
        caseId = 0
        this.first = first
        this.second = second
        this.packedValue = packedValue
        this.third = third
    }

    constructor(packedValue: Long, first: FloatArray, second: d0_2, third: c0_2) {
        // In case 1 packedValue goes first in the call, while case 0 passes it third.
        caseId = 1
        this.packedValue = packedValue
        this.first = first
        this.second = second
        this.third = third
    }

    override fun invoke(p1: Any): Any {
        when (caseId) {
            // caseId is only ever 0 or 1, so the else branch serves case 1.
            0 -> return BorderModifierNode.d(
                first as Rect,
                second as f0_2,
                packedValue,
                third as ColorFilter?,
                p1 as ContentDrawScope
            )
            else -> return MultiParagraph.b(
                packedValue,
                first as FloatArray,
                second as d0_2,
                third as c0_2,
                p1 as ParagraphInfo
            )
        }
    }
}
