/*
 * Draws a 100 dp square tile with 4 dp padding, 8 dp rounded corners and a faint gray fill, with a
 * placeholder image centred in it; when enabled, a tap runs a click handler built from onClick and
 * item. The class is a four-argument function that the caller runs during composition. The third
 * argument must be the Composer and the fourth the change flags as an Int; the first two are
 * ignored. The click handler is kept in the composer's remembered slots, so it survives
 * recompositions until its inputs change.
 */
package app.checklist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import app.compose.composable
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData

@OptIn(InternalComposeApi::class)
class ChecklistItemImagePlaceholder(
    val enabled: Boolean,
    val onClick: Function1<*, *>,
    val item: ChecklistItemDetailData,
) : (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Always returns Unit; the return value exists only to satisfy the function type, and the work
     * is the UI emitted through the composer.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ): Any? {
        val composer = p3 as Composer
        val i = p4 as Int
        // The composer reads the flags in i to decide whether this content must run; if not,
        // skipToGroupEnd keeps what the previous pass drew.
        if (composer.shouldExecute((i and 129) != 128, i and 1)) {
            // Start and end of the trace section sit behind the same check, so a section is opened
            // and closed in the same pass only while tracing runs.
            if (isTraceInProgress()) {
                traceEventStart(
                    936780927,
                    i,
                    -1,
                    "elmemex.coolplanet.ui.features.submitchecklist.ChecklistItemDetailCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChecklistItemDetailCard.kt:431)",
                )
            }
            // Uses or instead of || so both checks run every time; each one reads and updates its
            // own remembered slot, and skipping the second would shift the slot that later reads
            // see.
            val changed = composer.changed(onClick) or composer.changedInstance(item)
            var clickHandler = composer.rememberedValue()
            // Composer.Empty marks the first composition, when nothing is remembered yet. After
            // that, the handler is reused until onClick or the item instance changes, so clickable
            // does not get a new lambda on every recomposition.
            if (changed || clickHandler == Composer.Empty) {
                clickHandler = ChecklistItemClickHandler(2, onClick, item)
                composer.updateRememberedValue(clickHandler)
            }
            composer.composable {
            // The remembered handler is cast to a no-argument function for clickable; when enabled
            // is false the tile still draws but ignores taps.
            Box(
                modifier =
                    Modifier.padding(4.dp).size(100.dp)
                        .clip(RoundedCornerShape(8.dp)).background(Color.Gray.copy(alpha = 0.1f))
                        .clickable(
                            enabled = enabled,
                            onClick = clickHandler as () -> Unit,
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The image sets its own Center alignment, which overrides the box's TopStart
                // default, so it sits in the middle of the tile.
                androidx.compose.foundation.Image(
                    painter = painterResource(R.drawable.image_placeholder),
                    contentDescription = "Image Placeholder",
                    modifier =
                        Modifier
                            .align(
                                Alignment.Center,
                            ),
                )
            }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
