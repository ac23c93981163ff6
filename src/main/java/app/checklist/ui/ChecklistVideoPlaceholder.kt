/*
 * Renders a single 100 dp tile in a lazy list. The tile either fills with an upload icon or
 * centres the ic_take_photo drawable, depending on useUploadIcon. A tap goes to one remembered
 * TaskIdAction built from the number 3, callbacks and detail. The enabled flag only gates that
 * tap, so the tile is drawn either way.
 */
package app.checklist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ba.c_2
import com.google.protobuf.a_2
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

class ChecklistVideoPlaceholder(
    val enabled: Boolean,
    val callbacks: c_2,
    val detail: ChecklistItemDetailData,
    val useUploadIcon: Boolean
) {
    @Composable
    fun LazyItemScope.Content() {
        // Keyed on callbacks and detail, so the handler object survives recomposition and is
        // rebuilt only when either one changes.
        val onClick = remember(callbacks, detail) { TaskIdAction(3, callbacks, detail) }
        // With enabled false, clickable ignores taps but keeps the gray rounded tile visible.
        Box(
            modifier = a_2.b(
                Modifier
                    .padding(4.dp)
                    .size(100.dp),
                8
            )
                .background(Color.Gray.copy(alpha = 0.1f))
                .clickable(enabled = enabled, onClick = onClick),
            contentAlignment = Alignment.TopStart
        ) {
            // The upload icon is stretched to fill the box and cropped. Its null
            // contentDescription makes accessibility services skip it, while the other branch is
            // labelled.
            if (useUploadIcon) {
                Image(
                    painter = painterResource(id = R.mipmap.upload_icon),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The drawable has no size modifier, so it keeps its own intrinsic size, centred
                // in the tile.
                Image(
                    painter = painterResource(id = R.drawable.ic_take_photo),
                    contentDescription = "Video Placeholder",
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}
