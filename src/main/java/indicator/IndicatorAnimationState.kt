/*
 * Groups the animation values for an indicator as Compose state, so any write recomposes whatever
 * reads that value.
 */
package indicator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class IndicatorAnimationState {
    var animationStep by mutableStateOf(0)
    var progressStart by mutableStateOf(0f)
    var progressEnd by mutableStateOf(0f)
    var arrowRotation by mutableStateOf(0f)
    var arrowScale by mutableStateOf(0f)
}
