/*
 * Implements the composer-and-changed function type, so the dialog can pass this object as its
 * content. invoke runs its body through the composable bridge with changed fixed at 0. The player
 * it is given is not created, prepared or released here; it is only handed to the view factory.
 */
package app.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * The video player dialog's content (FullScreenVideoPlayerDialog builds it as the missing
 * `text.input.internal.selection.j_2` kind 8): the player view over the whole dialog and a close button.
 */
class VideoPlayerContent(
    private val player: ExoPlayer,
    private val onDismiss: () -> Unit
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = composer.composable {
        // The black background shows wherever the player view draws nothing.
        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            // AndroidView calls the factory once, when the view is first created, and no update
            // block is given. A different player passed later therefore never reaches the existing
            // view.
            AndroidView(
                factory = PlayerViewFactory(player, 0) as (Context) -> PlayerView,
                modifier = Modifier.fillMaxSize()
            )
            // Declared after the player view, the button draws on top of it. Because padding comes
            // after align, the button sits 16dp in from the top-right corner.
            IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                // The white tint keeps the icon visible against the black background.
                Icon(Icons.Filled.Close, contentDescription = "Close", tint = Color.White)
            }
        }
    }
}
