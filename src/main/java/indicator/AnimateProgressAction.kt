/*
 * Animates a progress state to the trigger distance plus the indicator offset while refresh is
 * triggered, otherwise to zero, setting each frame through ProgressValueSetter.
 */
package indicator

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableState

suspend fun AnimateProgressAction(
    state: RefreshState,
    refreshTriggerDistance: Int,
    refreshIndicatorOffset: Float,
    progress: MutableState<Float>
) {
    animate(
        initialValue = progress.value,
        targetValue = when {
            state.isTriggered -> refreshTriggerDistance + refreshIndicatorOffset
            else -> 0f
        },
        block = ProgressValueSetter(progress)
    )
}
