package indicator

import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * Default indicator slot that draws SwipeRefreshIndicator for the given state and trigger distance.
 */
val SwipeIndicatorContent: @Composable (SwipeRefreshState, Dp) -> Unit = { state, refreshTrigger ->
    SwipeRefreshIndicator(state, refreshTrigger)
}
