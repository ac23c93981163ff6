package app.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import app.checklist.ui.GuideImagesAction
/* out with kind 2 (below)
import app.ui.screens.RecordButtonClick
*/
import app.viewmodel.SearchViewModel
import coil.compose.rememberAsyncImagePainter
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

// Composable content for several call sites; kind selects which body runs
class ScopedContentLambda(
    private val kind: Int,
    private val items: Any?,
    private val content: Any?
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * This constructor always selects kind 1, the checklist row body.
     */
    constructor(content: ComposableLambda, items: List<*>) : this(1, items, content)

    /* out until it exists: app.ui.screens.RecordButtonClick (a destination body, missing)
    @Composable
    private fun AnimatedContentScope.NavigationDestination(
        navController: NavHostController,
        viewModel: SearchViewModel
    ) {
        RecordButtonClick(navController, viewModel)
    }
    */

    @Composable
    private fun LazyGridItemScope.GuideImageCell(
        images: List<String>,
        onInviteClick: (String) -> Unit,
        index: Int
    ) {
        // An index at or past images.size draws a placeholder with no click handler, so the grid
        // may show more cells than images, e.g. 3 images in 4 cells.
        if (index < images.size) {
            val painter = rememberAsyncImagePainter(
                images[index],
                placeholder = painterResource(R.drawable.image_placeholder)
            )
            val imageModifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1F)
                .clip(
                    RoundedCornerShape(
                        dimensionResource(R.dimen.image_corner_radius)
                    )
                )
            // The click handler is kept across recompositions and rebuilt only when the callback,
            // the list or the index changes.
            val onClick = remember(onInviteClick, images, index) {
                GuideImagesAction(
                    onInviteClick,
                    images,
                    index,
                    3
                )
            }

            Image(
                painter = painter,
                contentDescription = "Captured Image",
                modifier = imageModifier.clickable(onClick = onClick as () -> Unit),
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = painterResource(R.drawable.image_placeholder),
                contentDescription = "Placeholder Image",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1F)
            )
        }
    }

    @Composable
    private fun LazyItemScope.ChecklistItemRow(
        selectedQuestions: List<ChecklistItemDetailData>,
        onInviteClick: @Composable (Int, ChecklistItemDetailData) -> Unit,
        index: Int
    ) {
        // No bounds check here: an index not below selectedQuestions.size throws
        // IndexOutOfBoundsException.
        val item = selectedQuestions[index]
        onInviteClick(index, item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        obj1: Any?,
        obj2: Any?,
        obj3: Any?,
        obj4: Any?
    ): Any? {
        // items and content must match kind: kind 0 needs a string list and a string callback,
        // kind 1 a checklist list and a composable row, any other kind a NavHostController and a
        // SearchViewModel; a wrong type fails at the cast. The last body ignores the index.
        // The body runs with the composer handed in by the caller.
        (obj3 as Composer).composable {
            when (kind) {
                0 -> (obj1 as LazyGridItemScope).GuideImageCell(
                    items as List<String>,
                    content as (String) -> Unit,
                    obj2 as Int
                )
                1 -> (obj1 as LazyItemScope).ChecklistItemRow(
                    items as List<ChecklistItemDetailData>,
                    content as @Composable (Int, ChecklistItemDetailData) -> Unit,
                    obj2 as Int
                )
                /* out with NavigationDestination (above)
                else -> (obj1 as AnimatedContentScope).NavigationDestination(
                    items as NavHostController,
                    content as SearchViewModel
                )
                */
            }
        }
        // Unit is always returned, whatever the body produced.
        return Unit
    }
}
