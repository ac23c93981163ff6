/*
 * Renders one entry of an image list as a row item inside a Compose lazy list. invoke picks the
 * entry at the given index and draws a 100dp cropped thumbnail that reacts to taps. When removable
 * is true, it also draws a 24dp remove icon over the top-right corner. The kind field decides how
 * the entry is read: 0 and 1 have their own branches, and every other value takes the final
 * branch. Each click handler is built inside remember, keyed on its inputs, so the same handler
 * object is kept across recompositions until one of those inputs changes.
 */
package app.zenvitix

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.data.entity.ImageUpload
import app.ui.tordara.ImageClickHandler
import java.io.File
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

/**
 * Item content for the checklist image lists.
 * [kind] 0 and 2 show image addresses given as strings, 1 shows [ImageUpload] entries from local files.
 */
class ChecklistImageItems(
    val items: List<*>,
    val onPhotoClick: Function1<*, *>,
    val removable: Boolean,
    val item: ChecklistItemDetailData?,
    val onRemoveClick: Function2<*, *, *>?,
    val kind: Int
) {
    /**
     * This constructor takes item before removable and always sets kind to 1, so every entry in
     * items must be an ImageUpload or invoke fails on the cast.
     */
    constructor(
        items: ArrayList<*>,
        onPhotoClick: Function1<*, *>,
        item: ChecklistItemDetailData?,
        removable: Boolean,
        onRemoveClick: Function2<*, *, *>?
    ) : this(items, onPhotoClick, removable, item, onRemoveClick, 1)

    /**
     * The scope argument is not read here. If index is outside items, it throws
     * IndexOutOfBoundsException, and if an entry's type does not match the kind branch, the cast
     * throws ClassCastException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Only 0 and 1 are matched exactly, so a kind of 2, 3 or -1 all render through the else
        // branch.
        when (kind) {
            0 -> {
                val url = items[index] as String
                Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
                    val painter = o6.z.a(url, painterResource(id = R.drawable.image_placeholder))
                    // Tapping the thumbnail runs an ImageClickHandler made from onPhotoClick, url
                    // and 2. The else branch passes url first and 1 instead.
                    Image(
                        painter = painter,
                        contentDescription = "Captured Image",
                        modifier = com.google.protobuf.a_2.b(Modifier.size(100.dp), 8)
                            .clickable(
                                onClick = remember(onPhotoClick, url) { ImageClickHandler(onPhotoClick, url, 2) }
                            ),
                        contentScale = ContentScale.Crop
                    )
                    // Remove image icon (top-right)
                    if (removable) {
                        // This box is aligned to TopEnd within the outer Box and comes after the
                        // thumbnail in the content, so the icon is drawn on top of the image's
                        // corner.
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Inside this if, enabled always evaluates to true, so the icon
                            // responds whenever it is shown.
                            Image(
                                painter = painterResource(id = R.drawable.remove_image),
                                contentDescription = "Remove image",
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable(
                                        enabled = removable,
                                        onClick = remember(item, url, onRemoveClick) {
                                            // This branch passes 1 as the last argument, while the
                                            // else branch passes 0 for the same remove action.
                                            RemovePhotoClick(item, url, onRemoveClick, 1)
                                        }
                                    )
                            )
                        }
                    }
                }
            }
            1 -> {
                // Only the entry's localUri is read for display. The whole ImageUpload object is
                // passed to both click handlers.
                val uri = items[index] as ImageUpload
                Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
                    val localPath: String = uri.localUri
                    val file: File? = remember(localPath) {
                        // A blank path, such as "" or "   ", yields null, so nothing is drawn for
                        // this entry.
                        if (!localPath.isBlank()) {
                            // Parse the URI to get the correct file path
                            File(Uri.parse(localPath).path ?: "")
                        } else {
                            null
                        }
                    }

                    // When file is null, the outer Box stays empty apart from its 4dp padding.
                    if (file != null) {
                        // This nested box adds a second 4dp of padding, so thumbnails in this
                        // branch sit 8dp in from the edge, compared with 4dp in the other
                        // branches.
                        Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
                            val painter = o6.z.a(file, painterResource(id = R.drawable.image_placeholder))
                            Image(
                                painter = painter,
                                contentDescription = "Captured Image",
                                modifier = com.google.protobuf.a_2.b(Modifier.size(100.dp), 8)
                                    .clickable(
                                        onClick = remember(uri, onPhotoClick, item) {
                                            // The arguments here are ordered uri, onPhotoClick,
                                            // item, whereas the remove handler below uses item,
                                            // uri, onRemoveClick.
                                            ChecklistImageAction(uri, onPhotoClick, item)
                                        }
                                    ),
                                contentScale = ContentScale.Crop
                            )
                            // Remove image icon (top-right)
                            if (removable) {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(4.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Image(
                                        painter = painterResource(id = R.drawable.remove_image),
                                        contentDescription = "Remove image",
                                        modifier = Modifier
                                            .size(24.dp)
                                            .clickable(
                                                enabled = removable,
                                                onClick = remember(item, uri, onRemoveClick) {
                                                    // This handler is re-created only when item, uri or
                                                    // onRemoveClick changes.
                                                    ChecklistImageAction(item, uri, onRemoveClick)
                                                }
                                            )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // This branch handles every kind other than 0 and 1. It draws the same layout as
                // kind 0 but builds its handlers with different arguments.
                val url = items[index] as String
                Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart) {
                    val painter = o6.z.a(url, painterResource(id = R.drawable.image_placeholder))
                    Image(
                        painter = painter,
                        contentDescription = "Captured Image",
                        modifier = com.google.protobuf.a_2.b(Modifier.size(100.dp), 8)
                            .clickable(
                                onClick = remember(url, onPhotoClick) { ImageClickHandler(url, onPhotoClick, 1) }
                            ),
                        contentScale = ContentScale.Crop
                    )
                    // Remove image icon (top-right)
                    if (removable) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.remove_image),
                                contentDescription = "Remove image",
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable(
                                        enabled = removable,
                                        onClick = remember(item, url, onRemoveClick) {
                                            // The last argument here is 0, compared with 1 in the
                                            // kind 0 branch.
                                            RemovePhotoClick(item, url, onRemoveClick, 0)
                                        }
                                    )
                            )
                        }
                    }
                }
            }
        }
    }
}
