/*
 * Implements the composer-and-changed function type, so the dialog can hand this object over as
 * its content. invoke passes its composer to the composable bridge, which runs the card body with
 * changed fixed at 0. The constructor values are read only inside that body: onDismiss by the
 * close button, selectedIndex by the grid state, and photoUrls and onImageAction by the grid's
 * items.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The guide image dialog's content (GuideImageDialog builds it as the missing
 * `androidx.compose.foundation.t_2`): a close button over a two-column grid of the guide photos,
 * each cell drawn by ScopedContentLambda kind 0 (a click hands its url to onImageAction). The grid
 * opens scrolled to selectedIndex.
 */
class GuideImageContent(
    private val onDismiss: () -> Unit,
    private val photoUrls: List<String>,
    private val selectedIndex: Int,
    private val onImageAction: (String) -> Unit
) : (Composer, Int) -> Unit {

    /**
     * The incoming changed flags are not forwarded; the bridge always calls the body with 0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = composer.composable {
        // fillMaxWidth(0.9f) takes 90% of the width the dialog allows, e.g. 324dp of a 360dp-wide
        // constraint.
        Card(modifier = Modifier.fillMaxWidth(0.9f), shape = RoundedCornerShape(16.dp)) {
            Column(modifier = Modifier.padding(16.dp)) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Aligned TopEnd in a full-width Box, the button sits at the card's right edge
                    // (left in right-to-left layouts), above the grid.
                    IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
                        Icon(Icons.Filled.Close, contentDescription = "Close")
                    }
                }
                // rememberLazyGridState uses selectedIndex only on first composition, so a later
                // change does not rescroll. With two columns, index 5 lies in the third row,
                // beside index 4.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    state = rememberLazyGridState(selectedIndex),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // count is the list size, so an empty list leaves only the close button. The
                    // cast lets the function object serve as the grid's item content.
                    items(
                        count = photoUrls.size,
                        itemContent = ScopedContentLambda(0, photoUrls, onImageAction) as @Composable LazyGridItemScope.(Int) -> Unit
                    )
                }
            }
        }
    }
}
