/*
 * Renders one tile of a lazy list of media items, picking a video tile or an image tile from kind.
 * The index picks a pair from items: its first value is the id passed to the remove handler, and
 * its second is the path passed to the tap handler. Both branches use the same 100 dp tile. When
 * showRemove is true, both also lay a 24 dp remove badge over the tile's top-end corner.
 */
package app.checklist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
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
import ba.e_2
import com.google.protobuf.a_2
import o6.z
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * Each entry of items pairs an item id with a path. The same callbacks and removeCallback objects
 * serve both media kinds, and only the trailing number passed to each action tells them apart.
 */
class ChecklistMediaItemContent(
    val items: ArrayList<Pair<Int, String>>,
    val callbacks: c_2,
    val showRemove: Boolean,
    val removeCallback: e_2,
    val detail: ChecklistItemDetailData,
    val kind: Int
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Throws IndexOutOfBoundsException when index is outside 0 until items.size; with three
        // items, only 0 to 2 are valid.
        val item = items[index]
        val itemId = item.first
        val imagePath = item.second

        // Only kind exactly 0 draws a video tile; any other value, negative ones included, draws
        // an image tile.
        if (kind == 0) {
            // Video item
            Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
                // Keyed on callbacks and imagePath, so the handler is kept across recompositions
                // and rebuilt only when either changes. It passes 1 here, while the image branch
                // passes 0.
                val videoClickHandler = remember(callbacks, imagePath) { StringAction(callbacks, imagePath, 1) }
                Box(
                    modifier = a_2.b(
                        Modifier
                            .padding(4.dp)
                            .size(100.dp),
                        8
                    )
                        .background(Color.Gray.copy(alpha = 0.1f))
                        .clickable(onClick = videoClickHandler),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The video tile always shows the static placeholder drawable, so imagePath
                    // reaches only the click handler.
                    Image(
                        painter = painterResource(id = R.drawable.image_placeholder),
                        contentDescription = "Video",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(100.dp)
                    )
                }
                if (showRemove) {
                    // Aligned within the outer padded box, not the gray tile, so the badge sits
                    // over the tile's top-end corner.
                    Box(modifier = Modifier.align(Alignment.TopEnd).padding(4.dp), contentAlignment = Alignment.TopStart) {
                        // Rebuilt only when removeCallback, detail or itemId changes, and it
                        // passes 2, while the image branch passes 1.
                        val removeVideoHandler = remember(removeCallback, detail, itemId) { GuideImagesAction(removeCallback, detail, itemId, 2) }
                        Image(
                            painter = painterResource(id = R.drawable.remove_image),
                            contentDescription = "Remove video",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(enabled = showRemove, onClick = removeVideoHandler)
                        )
                    }
                }
            }
        } else {
            // Image item
            Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
                // Called on every composition with the path and the placeholder painter, and not
                // wrapped in remember; its result is the painter drawn below.
                val imageLoader = z.a(imagePath, painterResource(id = R.drawable.image_placeholder))
                val imageClickHandler = remember(callbacks, imagePath) { StringAction(callbacks, imagePath, 0) }
                // ContentScale.Crop fills the whole 100 dp square and cuts off any overflow
                // instead of leaving empty bands.
                Image(
                    painter = imageLoader,
                    contentDescription = "Captured Image",
                    modifier = a_2.b(Modifier.size(100.dp), 8)
                        .clickable(onClick = imageClickHandler),
                    contentScale = ContentScale.Crop
                )
                if (showRemove) {
                    Box(modifier = Modifier.align(Alignment.TopEnd).padding(4.dp), contentAlignment = Alignment.TopStart) {
                        // Same badge layout as the video branch, but the action gets 1 instead of
                        // 2.
                        val removeImageHandler = remember(removeCallback, detail, itemId) { GuideImagesAction(removeCallback, detail, itemId, 1) }
                        Image(
                            painter = painterResource(id = R.drawable.remove_image),
                            contentDescription = "Remove image",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(enabled = showRemove, onClick = removeImageHandler)
                        )
                    }
                }
            }
        }
    }
}
