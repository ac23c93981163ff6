/*
 * Lays out the detail screen's main column: a summary header for the checklist item, with the
 * content region below it. The column applies the given outer padding, adds 16dp on the left and
 * right, and stacks its children from the top. The header is built from title, user, dueDate,
 * status, location and progress. Everything else, such as the loading and error flags, list data
 * and callbacks, goes straight to ContentArea. The header sits outside ContentArea's loading and
 * error switch, so it stays visible while the area below it loads or shows an error.
 */
package app.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.checklist.ui.ChecklistItemDetailHeader
import app.checklist.ui.ChecklistItemDetailViewModel
import kotlin.Pair
import elmemex.coolplanet.data.dto.UserDto
import java.time.LocalTime

/**
 * Parameter names do not match the header's names: dueDate becomes subtitleString, status becomes
 * dateString, location becomes completedSlots and progress becomes completePercent, so this call
 * is the only link between them.
 */
@Composable
fun MainContent(
    paddingValues: PaddingValues,
    title: String?,
    user: UserDto?,
    dueDate: String?,
    status: String?,
    location: String?,
    progress: Double,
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
    isLoading: Boolean,
    errorMessage: String?,
    onItemChange: (Any?, Any?) -> Unit,
    showHeader: Boolean,
    headerMap: Map<Any?, Any?>,
    onSelect: (Any?) -> Unit,
    onEditRow: (Any?, Any?) -> Unit,
    showEmpty: Boolean,
    showFooter: Boolean
) {
    // The padding order matters: the outer paddingValues inset is applied first and the 16dp is
    // added inside it. For example, an 8dp start inset gives 24dp of total space on that side.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Null title and status are replaced with empty strings before they reach the header,
        // while dueDate and location are passed through as they are, even when null.
        ChecklistItemDetailHeader(
            title = title ?: "",
            user = user,
            subtitleString = dueDate,
            dateString = status ?: "",
            completedSlots = location,
            completePercent = progress
        )
        // Placed after the header in the column, so only the area below the header switches
        // between loading, error and list.
        ContentArea(
            isLoading = isLoading,
            errorMessage = errorMessage,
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
            showEmpty = showEmpty,
            showFooter = showFooter
        )
    }
}
