package app.drawing

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Path
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.components.ScreenCallback
import app.ui.components.DrawingDragHandler
import kotlin.jvm.internal.Ref

/**
 * Finger drawing on the photo canvas (the drawing content of app.login.ScreenContentLambda): a drag
 * starts a stroke in [drawColor] and [strokeWidth] at the touch point in the photo's own pixels
 * (divided by [scale]); DrawingDragHandler smooths it onto the bitmap held in [currentPath] as
 * the finger moves, and ScreenCallback's last kind adds the finished stroke to [paths] and empties
 * [undonePaths].
 */
class DrawingPointerHandler(
    private val scale: MutableState<Float>,
    private val drawColor: MutableState<Color>,
    private val strokeWidth: MutableState<Float>,
    private val paths: SnapshotStateList<*>,
    private val undonePaths: SnapshotStateList<*>,
    private val currentPath: MutableState<*>,
) : PointerInputEventHandler {
    @Suppress("UNCHECKED_CAST")
    override suspend fun PointerInputScope.invoke() {
        val lastX = Ref.FloatRef()
        val lastY = Ref.FloatRef()
        val path = Ref.ObjectRef<Path?>()
        val paint = Ref.ObjectRef<Paint?>()
        detectDragGestures(
            onDragStart = { at ->
                lastX.element = at.x / scale.value
                lastY.element = at.y / scale.value
                path.element = Path().apply { moveTo(lastX.element, lastY.element) }
                paint.element = Paint().apply {
                    color = drawColor.value.toArgb()
                    this.strokeWidth = this@DrawingPointerHandler.strokeWidth.value
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    isAntiAlias = true
                }
            },
            onDragEnd = ScreenCallback(path, paint, undonePaths, paths, 4),
            onDrag = DrawingDragHandler(lastX, lastY, path, scale, currentPath as MutableState<Bitmap?>, paint),
        )
    }
}
