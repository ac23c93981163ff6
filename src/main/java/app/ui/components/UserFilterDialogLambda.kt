package app.ui.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

class UserFilterDialogLambda(
    private val onDismiss: Ref.FloatRef,
    private val items: Ref.FloatRef,
    private val filters: Ref.ObjectRef<Path?>,
    private val selectedState: MutableState<Float>,
    private val bitmapState: MutableState<Bitmap?>,
    private val onApply: Ref.ObjectRef<Paint?>,
): (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        // Pointer position is scaled down by selectedState, e.g. 60 px at 2f gives 30; a value of
        // 0 yields Infinity or NaN.
        val x = change.position.x / selectedState.value.toFloat()
        val y = change.position.y / selectedState.value.toFloat()
        val lastX = onDismiss.element
        val divisor = 2f
        val midX = (lastX + x) / divisor
        val lastY = items.element
        val midY = (lastY + y) / divisor

        // The last point is the control point and the midpoint is the end, which smooths the
        // stroke: from (10,20) to (30,40) the segment ends at (20,30).
        filters.element?.quadTo(lastX, lastY, midX, midY)

        // The whole path is redrawn onto the bitmap on every move.
        bitmapState.value?.let { bmp ->
            val cv = Canvas(bmp)
            filters.element?.let { path ->
                onApply.element?.let { paint ->
                    cv.drawPath(path, paint)
                }
            }
        }
        // Reset last position
        onDismiss.element = x
        items.element = y

        // Force recomposition
        bitmapState.value = bitmapState.value?.let(Bitmap::createBitmap)
    }

}
