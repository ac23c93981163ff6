/*
 * Renders one lazy-list row from a shared item list. The kind fixed at construction decides how
 * items[index] is cast and drawn: as a submission text line, an image-upload text line, or a
 * remote image thumbnail.
 */
package app.ui.sync

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingSubmission
import app.zenvitix.EmptyAction
import coil.compose.rememberAsyncImagePainter
import elmemex.coolplanet.R

// Lazy list item content; kind selects which row layout is shown for the item at index.
class ItemContentLambda(
    private val items: List<Any?>,
    private val kind: Int
) {
    /**
     * index must be in range and items[index] must match the type for kind, otherwise the list
     * access or the cast throws during composition.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val submission = items[index] as LocalOutgoingSubmission
                Text("Submission for task: ${submission.taskInstanceOwnerId}, Status: ${submission.syncStatus}")
            }
            1 -> {
                val image = items[index] as ImageUpload
                Text("Image for task: ${image.checklistItemId}, URI: ${image.localUri}")
            }
            else -> {
                // Any kind other than 0 or 1 treats the item as a URL string.
                val imageUrl = items[index] as String
                // The drawable placeholder shows until the image at the URL has loaded.
                val imagePainter = rememberAsyncImagePainter(imageUrl, placeholder = painterResource(R.drawable.image_placeholder))
                // The thumbnail is a fixed 100 dp square, cropped to fill and clipped to 8 dp
                // rounded corners, with EmptyAction.INSTANCE as its click handler.
                Image(
                    painter = imagePainter,
                    contentDescription = "Submission Image",
                    modifier = Modifier.size(100.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = EmptyAction.INSTANCE),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
