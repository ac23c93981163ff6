package app.ui.sync

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The headers over the sync status screen's two lists: the outgoing submissions, then the image
 * uploads.
 */
object SyncListHeaders {
    val firstHeader: @Composable LazyItemScope.() -> Unit = {
        Text("Outgoing submissions", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(vertical = 8.dp))
    }

    val secondHeader: @Composable LazyItemScope.() -> Unit = {
        Text("Image uploads", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(vertical = 8.dp))
    }
}
