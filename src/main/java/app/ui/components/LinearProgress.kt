package app.ui.components

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A determinate progress bar; [progress] is a fraction (0.75 for 75 %). */
@Composable
fun LinearProgress(progress: Float, color: Color, modifier: Modifier) {
    LinearProgressIndicator(progress = { progress }, modifier = modifier, color = color)
}
