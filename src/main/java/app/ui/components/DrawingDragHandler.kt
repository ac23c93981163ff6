/*
 * Turns pointer drags into a smoothed stroke on a bitmap. Each call scales the pointer position,
 * curves the shared Path toward the midpoint of the last and current points, paints the path onto
 * the bitmap, stores the current point as the last one, then reassigns the bitmap state.
 */
package app.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

class DrawingDragHandler(
    private val lastXRef: Ref.FloatRef,
    private val lastYRef: Ref.FloatRef,
    private val pathRef: Ref.ObjectRef<Path?>,
    private val scale: MutableState<Float>,
    private val bitmapState: MutableState<Bitmap?>,
    private val paintRef: Ref.ObjectRef<Paint?>,
): (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Pointer position is scaled down by the scale, e.g. 60 px at 2f gives 30; a value of
        // 0 yields Infinity or NaN.
        val x = change.position.x / scale.value
        val y = change.position.y / scale.value
        val lastX = lastXRef.element
        val divisor = 2f
        // With last (10, 20) and current (30, 40), the midpoint is (20, 30); quadTo uses the last
        // point as control and ends at the midpoint, so the path trails the pointer by half a
        // segment.
        val midX = (lastX + x) / divisor
        val lastY = lastYRef.element
        val midY = (lastY + y) / divisor

        pathRef.element?.quadTo(lastX, lastY, midX, midY)

        bitmapState.value?.let { bmp ->
            val cv = Canvas(bmp)
            // The whole accumulated path is painted on each call, not just the new curve.
            pathRef.element?.let { path ->
                paintRef.element?.let { paint ->
                    cv.drawPath(path, paint)
                }
            }
        }
        // Reset last position
        lastXRef.element = x
        lastYRef.element = y

        // Force recomposition
        bitmapState.value = bitmapState.value?.let(Bitmap::createBitmap)
    }

}
