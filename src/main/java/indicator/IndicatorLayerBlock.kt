/*
 * Graphics-layer block that moves the indicator vertically by the animated progress minus offset
 * and keeps both scales at 1. For example, progress 120 with offset 40 gives translationY 80.
 */
package indicator

import com.google.accompanist.swiperefresh.SwipeRefreshState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

class IndicatorLayerBlock(
    private val offset: Int,
    state: SwipeRefreshState,
    refreshIndicatorOffset: Float,
    private val progress: MutableState<Float>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope
            .apply {
                translationY = progress.value - offset
            }.apply {
                scaleX = 1f
            }.apply {
                scaleY = 1f
            }
    }
}
