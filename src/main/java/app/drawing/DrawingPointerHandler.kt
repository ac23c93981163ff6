package app.drawing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import drawing.DrawingPath

/**
 * Finger drawing on the photo canvas (the drawing content of app.login.ScreenContentLambda): a drag
 * draws a stroke in [drawColor] and [strokeWidth] onto the bitmap held in [currentPath], in the
 * photo's own pixels (touch points divided by [scale]); the finished stroke joins [paths], from
 * which undo replays the rest, and a new stroke empties [undonePaths].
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
        val bitmapState = currentPath as MutableState<Bitmap?>
        var base: Bitmap? = null
        var stroke: DrawingPath? = null
        fun render() {
            val start = base ?: return
            val line = stroke ?: return
            val out = start.copy(Bitmap.Config.ARGB_8888, true)
            Canvas(out).drawPath(line.path, line.paint)
            bitmapState.value = out
        }
        detectDragGestures(
            onDragStart = { at ->
                base = bitmapState.value
                val paint = Paint().apply {
                    color = drawColor.value.toArgb()
                    this.strokeWidth = this@DrawingPointerHandler.strokeWidth.value
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    isAntiAlias = true
                }
                stroke = DrawingPath(Path().apply { moveTo(at.x / scale.value, at.y / scale.value) }, paint)
            },
            onDrag = { change, _ ->
                change.consume()
                stroke?.path?.lineTo(change.position.x / scale.value, change.position.y / scale.value)
                render()
            },
            onDragEnd = {
                stroke?.let { (paths as SnapshotStateList<DrawingPath>).add(it) }
                undonePaths.clear()
                stroke = null
            },
        )
    }
}
