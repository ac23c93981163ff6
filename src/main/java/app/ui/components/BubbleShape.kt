/*
 * Draws a speech-bubble outline for Compose: a rounded rectangle with a small downward-pointing
 * triangular tail centred on its bottom edge. Both pieces go into one Path, which is returned as a
 * generic Outline, so clipping, background and border all follow the tail.
 */
package app.ui.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Takes no parameters, so the tail size and corner radius are the same for every bubble and scale
 * only with screen density.
 */
class BubbleShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path().apply {
            // Actual bubble
            val width = size.width
            val height = size.height
            // Despite the names, tailBaseWidth sets the tail's vertical depth and tailHeight sets
            // its horizontal span, as the moveTo and lineTo calls below show.
            val tailBaseWidth = with(density) { 8.dp.toPx() }
            val tailHeight = with(density) { 16.dp.toPx() }
            val cornerRadius = with(density) { 50.dp.toPx() }

            // The rectangle stops 8dp short of the bottom so the tail fills that strip; at density
            // 1 with a 200x100 size the body ends at y=92.
            addRoundRect(
                RoundRect(
                    left = 0f, top = 0f, right = width, bottom = height - tailBaseWidth,
                    cornerRadius = CornerRadius(cornerRadius)
                )
            )

            // Tail
            val tailCenterX = width / 2f
            // Continuing that example, the tail runs from (92,92) to the tip at (100,100) and back
            // to (108,92), where close() completes it.
            moveTo(tailCenterX - tailHeight / 2, height - tailBaseWidth)
            lineTo(tailCenterX, height)
            lineTo(tailCenterX + tailHeight / 2, height - tailBaseWidth)
            close()
        }
        return Outline.Generic(path)
    }
}
