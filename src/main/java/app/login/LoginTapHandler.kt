/*
 * Pointer input handler that waits for taps and passes each one to a LambdaWrapper built from 12,
 * onTap and the given state.
 */
package app.login

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.animation.LambdaWrapper

class LoginTapHandler(val onTap: () -> Unit, val state: MutableState<*>): PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = LambdaWrapper(12, onTap, state))
    }
}
