/*
 * Supplies a new Compose Path with the even-odd fill rule, used for the painter's arrowhead.
 */
package indicator

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType

object EvenOddPathFactory {
    fun create(): Path {
        val path = Path()
        path.fillType = PathFillType.EvenOdd
        return path
    }
}
