/*
 * Builds the scrolling audit list inside a column: invoke places a LazyColumn that takes the
 * column's leftover height and hands item building to a remembered AuditListItemsBuilder made from
 * the class's fields. listState goes to the LazyColumn, every other field reaches the builder, and
 * the two MutableState holders are passed to it without being keys.
 */
package app.zenvitix

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import checklist.ChecklistTab
import composeui.NavigationHost
import permission.PermissionItem
import java.io.File
import elmemex.coolplanet.data.dto.UserDto

class TordaRaListColumnContent(
    val listState: LazyListState,
    val auditItems: List<AuditListItem>,
    val filter: ChecklistTab,
    val user: UserDto?,
    val query: String,
    val imageLoader: PermissionItem,
    val context: Context,
    val dialogManager: NavigationHost?,
    val onSubmit: (String?, String?) -> Unit,
    val onCancel: (String?) -> Unit,
    val entries: List<AuditEntry>,
    val onSelect: (List<File>) -> Unit,
    val onDelete: (Float) -> Unit,
    val onOpen: (Bitmap?) -> Unit,
    val onRefresh: (Boolean, (Boolean) -> Unit) -> Unit,
    val onLoadMore: (String) -> Unit,
    val onError: (Long) -> Unit,
    val emptyText: String,
    val isLoading: MutableState<Boolean>,
    val hasMore: MutableState<Boolean>
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override operator fun invoke(column: ColumnScope) {
        // weight is only reachable through the ColumnScope, hence with(column). A weight of 1
        // makes the list take the height the column's other children leave free.
        LazyColumn(
            modifier = with(column) { Modifier.weight(1.0f) },
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            // The two MutableState holders are not keys; the builder reads them directly
            content = remember(
                auditItems, filter.ordinal, user, query, imageLoader, context, dialogManager, onSubmit, onCancel,
                entries, onSelect, onDelete, onOpen, onRefresh, onLoadMore, onError, emptyText,
            ) {
                // Arguments follow the field order minus listState, and the remember keys above
                // repeat them with filter given as its ordinal, so a new field must be added in
                // both places. Keys compare by equality, so a caller that passes fresh lambda
                // instances on each recomposition causes a new builder each time.
                AuditListItemsBuilder(
                    auditItems, filter, user, query, imageLoader, context, dialogManager, onSubmit, onCancel,
                    entries, onSelect, onDelete, onOpen, onRefresh, onLoadMore, onError, emptyText,
                    isLoading, hasMore,
                )
            },
        )
    }
}
