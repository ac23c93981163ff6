/*
 * Shows one photo of a checklist item as a 72 dp square, cropped and clipped to 8 dp rounded
 * corners. Coil loads it from photoUrl, and the placeholder drawable is shown both while it loads
 * and when loading fails.
 */
package app.checklist.photos

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/** One photo of a read-only checklist card; a tap hands its url to [onImageClick]. */
@Composable
fun ChecklistPhotoLambda(onImageClick: (String) -> Unit, item: ChecklistItemDetailData, photoUrl: String) {
    // The content description names the item, so screen readers can tell photos of different items
    // apart. The tap passes on the same url that was loaded.
    AsyncImage(
        model = photoUrl,
        contentDescription = "Photo of ${item.description}",
        placeholder = painterResource(R.drawable.image_placeholder),
        error = painterResource(R.drawable.image_placeholder),
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable { onImageClick(photoUrl) }
    )
}
