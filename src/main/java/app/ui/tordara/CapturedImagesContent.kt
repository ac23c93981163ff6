/*
 * Renders one cell of a lazy list of captured images. The path at the given index is loaded
 * asynchronously with Coil, with a placeholder drawable shown until it loads, and is cropped into
 * a 100dp square. Tapping the image hands that path back through onImageClick. Content must run
 * inside a LazyItemScope with an index that lies within imagePaths.
 */
package app.ui.tordara

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import elmemex.coolplanet.R

class CapturedImagesContent(
    private val imagePaths: List<String>,
    private val onImageClick: (String) -> Unit,

    ) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        val path = imagePaths[index]
        Box(
            modifier = Modifier.padding(4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Because the 8dp padding comes before clickable in the modifier chain, the tappable
            // and drawn area is the 84dp square inside the 100dp size.
            Image(
                painter = rememberAsyncImagePainter(
                    model = path,
                    placeholder = painterResource(R.drawable.image_placeholder)
                ),
                contentDescription = "Captured Image",
                modifier = Modifier
                    .size(100.dp)
                    .padding(8.dp)
                    .clickable {
                        onImageClick(path)
                    },
                contentScale = ContentScale.Crop
            )

        }

    }
}
