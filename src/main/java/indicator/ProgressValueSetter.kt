/*
 * Animation callback that copies each frame's value into the progress state and ignores velocity.
 */
package indicator

import androidx.compose.runtime.MutableState

class ProgressValueSetter(private val progress: MutableState<Float>) : Function2<Float, Float, Unit> {
    override fun invoke(value: Float, velocity: Float) {
        progress.value = value
    }
}
