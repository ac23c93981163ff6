/*
 * Compose Painter that draws a stroked arc centred in its bounds, with an optional triangular
 * arrowhead at the arc's end. Every setting is snapshot state, so changing one redraws the
 * painter. startAngle and sweepAngle are fractions of a turn that onDraw multiplies by 360.
 * rotation is used twice: as degrees for the whole canvas rotation, and added to both fractions
 * before that scaling. The arrow reuses one lazily created even-odd path that is rebuilt on each
 * draw, and the alpha from applyAlpha applies to both arc and arrow.
 */
package indicator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import kotlin.math.min

public class CircularProgressPainter : Painter() {

    var color by mutableStateOf(Color.Unspecified)

    /**
     * Set by applyAlpha, which returns true so Painter leaves the alpha to this class instead of
     * applying its own layer.
     */
    private var alpha = mutableStateOf(1.0f)

    var startOffset by mutableStateOf(0.dp)

    var strokeWidth by mutableStateOf(5.dp)

    var showArrow by mutableStateOf(false)

    var arrowWidth by mutableStateOf(0.dp)

    var arrowHeight by mutableStateOf(0.dp)

    var arrowScale by mutableStateOf(1f)

    /**
     * Created once and reused for every draw, which is why onDraw resets it before rebuilding the
     * triangle.
     */
    private val arrowPathLazy = lazy { EvenOddPathFactory.create() }

    private fun getArrowPath(): Path = arrowPathLazy.value

    var startAngle by mutableStateOf(0f)

    var sweepAngle by mutableStateOf(0f)

    var rotation by mutableStateOf(0f)

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha.value = alpha
        return true
    }

    /**
     * Unspecified intrinsic size makes the painter take whatever bounds it is given.
     */
    override val intrinsicSize: Size get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        rotate(
            degrees = rotation,
            pivot = center
        ) {

            // Measured to the middle of the stroke, so the stroke's inner edge sits at
            // startOffset; startOffset 10dp with strokeWidth 4dp gives radius 12dp and a ring
            // spanning 10 to 14dp.
            val arcRadius = startOffset.toPx() + (strokeWidth.toPx()) / 2.0f

            val arcBounds = Rect(
                size.center.x - arcRadius,
                size.center.y - arcRadius,
                size.center.x + arcRadius,
                size.center.y + arcRadius
            )

            // With startAngle 0.1, sweepAngle 0.6 and rotation 0, the arc starts at 36 degrees and
            // sweeps 180 degrees.
            val startAngleDegrees = (startAngle + rotation) * 360
            val sweep = (sweepAngle + rotation) * 360 - startAngleDegrees

            drawArc(
                color = color,
                startAngle = startAngleDegrees,
                sweepAngle = sweep,
                useCenter = false,
                topLeft = arcBounds.topLeft,
                size = arcBounds.size,
                alpha = alpha.value,
                style = Stroke(
                    width = strokeWidth.toPx(),
                    cap = StrokeCap.Square
                )
            )

            // The triangle has a base of arrowWidth times arrowScale and an apex half-way along at
            // arrowHeight times arrowScale. It is moved so its base is centred on the arc radius
            // at the zero-degree position and lowered by half the stroke, then rotated to the
            // arc's end angle.
            if (showArrow) {
                // Without the reset, segments from earlier frames would stay in the shared path.
                getArrowPath().reset()
                getArrowPath().moveTo(0f, 0f)
                getArrowPath().lineTo(x = arrowWidth.toPx() * arrowScale, y = 0f)
                getArrowPath().lineTo(
                    x = arrowWidth.toPx() * arrowScale / 2,
                    y = arrowHeight.toPx() * arrowScale
                )
                val radius = min(arcBounds.width, arcBounds.height) / 2.0f
                val inset = arrowWidth.toPx() * arrowScale / 2.0f
                getArrowPath().translate(
                    Offset(
                        x = arcBounds.center.x + radius - inset,
                        y = arcBounds.center.y + strokeWidth.toPx() / 2.0f
                    ),
                )
                getArrowPath().close()

                rotate(
                    degrees = startAngleDegrees + sweep,
                    pivot = center
                ) {
                    drawPath(getArrowPath(), color, alpha = alpha.value)
                }
            }
        }
    }

}
