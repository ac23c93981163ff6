/*
 * Decides what fills the screen's content region: a loading indicator, an error message, or the
 * list body, checked in that order. The region fills all the space it is given and anchors its
 * content at the top start. Every other input, including the list data, scroll states and
 * callbacks, goes unchanged to ContentAreaBody, which does the list rendering. Because loading is
 * checked first, a screen that is both loading and in error shows only the loading state.
 */
package app.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.checklist.ui.ChecklistItemDetailViewModel
import app.ui.components.ErrorState
import app.ui.components.LoadingState
import kotlin.Pair
import java.time.LocalTime

/**
 * Only isLoading and errorMessage are read here; the remaining parameters exist to be passed down
 * to ContentAreaBody.
 */
@Composable
fun ContentArea(
    isLoading: Boolean,
    errorMessage: String?,
    isEditable: Boolean,
    items: List<Any?>,
    currentTime: LocalTime,
    emptyMessage: String?,
    viewModel: ChecklistItemDetailViewModel?,
    listState: LazyListState?,
    itemSpacing: Float,
    scrollState: LazyListState,
    sectionMap: Map<Any?, Any?>,
    extras: List<Any?>,
    isSaving: Boolean,
    hasMore: Boolean,
    lastAction: Pair<*, *>?,
    searchQuery: String,
    onItemClick: (Any?) -> Unit,
    onDelete: (Any?) -> Unit,
    onAdd: (Any?) -> Unit,
    onRefresh: (Any?) -> Unit,
    onMore: (Any?) -> Unit,
    onToggle: (Any?, Any?) -> Unit,
    onBack: (Any?) -> Unit,
    onRetry: (Any?) -> Unit,
    onItemChange: (Any?, Any?) -> Unit,
    showHeader: Boolean,
    headerMap: Map<Any?, Any?>,
    onSelect: (Any?) -> Unit,
    onEditRow: (Any?, Any?) -> Unit,
    showEmpty: Boolean,
    showFooter: Boolean
) {
    // Only one branch of the when below is composed at a time, so this Box holds a single child.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Branches are tested top to bottom and the first match wins, so an error stays hidden
        // until isLoading turns false.
        when {
            isLoading -> {
                // Shown whenever isLoading is true, whatever errorMessage holds.
                LoadingState()
            }

            // Only null counts as no error, so an empty string still leads to the error view.
            errorMessage != null -> {
                ErrorState(
                    message = errorMessage
                )
            }

            else -> {
                // Reached only when not loading and errorMessage is null; decisions about empty
                // lists, through emptyMessage and showEmpty, belong to ContentAreaBody.
                ContentAreaBody(
                    isEditable = isEditable,
                    items = items,
                    currentTime = currentTime,
                    emptyMessage = emptyMessage,
                    viewModel = viewModel,
                    listState = listState,
                    itemSpacing = itemSpacing,
                    scrollState = scrollState,
                    sectionMap = sectionMap,
                    extras = extras,
                    isSaving = isSaving,
                    hasMore = hasMore,
                    lastAction = lastAction,
                    searchQuery = searchQuery,
                    onItemClick = onItemClick,
                    onDelete = onDelete,
                    onAdd = onAdd,
                    onRefresh = onRefresh,
                    onMore = onMore,
                    onToggle = onToggle,
                    onBack = onBack,
                    onRetry = onRetry,
                    onItemChange = onItemChange,
                    showHeader = showHeader,
                    headerMap = headerMap,
                    onSelect = onSelect,
                    onEditRow = onEditRow,
                    showEmpty = showEmpty
                )
            }
        }
    }
}
