/*
 * Shows a red banner pinned to the bottom of the screen while isConnected is false, and composes
 * nothing otherwise.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun  NetworkStatusOverlay(isConnected: Boolean) {
    // When connected, nothing is emitted, so the overlay takes no space.
    if (!isConnected) {
        // The transparent full-size box only places the banner at the bottom center, over whatever
        // lies beneath it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The banner spans the full width; the red background at 80% alpha lets content behind
            // show faintly, and the 8 dp vertical padding adds height above and below the text.
            Text(
                text = "No Internet Connection",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Red.copy(alpha = 0.8f))
                    .padding(horizontal = 0.dp, vertical = 8.dp)
            )
        }
    }

}
