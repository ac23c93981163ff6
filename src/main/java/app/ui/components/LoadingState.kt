/*
 * Fills the available space with a spinning progress indicator centred in it, for use while
 * content loads.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun LoadingState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) overrides the box's TopStart default.
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
