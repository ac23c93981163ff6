/*
 * Renders an audit checklist screen as one composable: a header with title, date, completed-task
 * count and a percentage with a progress bar, then tab buttons, then one content state picked from
 * loading, error, empty or the item list. All inputs arrive through the constructor and are read
 * on each invoke, so new data reaches the screen only through a new instance or through the two
 * MutableState holders. The item list itself is drawn by TordaRaListColumnContent inside a card,
 * which receives the callbacks, the actions list and both state holders. An offline banner is
 * emitted after the main column whenever isOnline is false.
 */
package app.zenvitix

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AppTitle
import app.ui.components.LinearProgress
import ba.c_2
import checklist.ChecklistTab
import composeui.NavigationHost
import permission.PermissionItem
import theme.AppColors
import theme.AppTypography
import java.io.File
import elmemex.coolplanet.data.dto.UserDto

/**
 * Implements the composable function type, so an instance can be passed wherever a parameterless
 * composable lambda is expected. The plain values are fixed per instance. expandedState and
 * selectedState are shared holders, so writes made by the nested list content recompose every
 * reader of them.
 */
class TordaRaListContentLambda(
    private val contentPadding: PaddingValues,
    private val isOnline: Boolean,
    private val listType: ChecklistTab,
    private val storeId: Int,
    private val auditId: Int,
    private val onAction: c_2,
    private val isLoading: Boolean,
    private val errorMessage: String?,
    private val items: List<AuditListItem>,
    private val title: String,
    private val subtitle: String,
    private val dateText: String,
    private val completedCount: Int,
    private val totalCount: Int,
    private val progressPercent: Float,
    private val listState: LazyListState,
    private val user: UserDto,
    private val filterText: String,
    private val viewModel: PermissionItem,
    private val context: Context,
    private val navController: NavigationHost,
    private val onItemClick: (String?, String?) -> Unit,
    private val onEdit: (String?) -> Unit,
    private val actions: List<AuditEntry>,
    private val onDelete: (List<File>) -> Unit,
    private val onSubmit: (Float) -> Unit,
    private val onSelect: (Bitmap?) -> Unit,
    private val onOpen: (Boolean, (Boolean) -> Unit) -> Unit,
    private val onRefresh: (String) -> Unit,
    private val onClose: (Long) -> Unit,
    private val storeName: String,
    private val expandedState: MutableState<Boolean>,
    private val selectedState: MutableState<Boolean>
) : @Composable () -> Unit {
    /**
     * The main Column and the offline Box are both emitted straight into the caller's layout as
     * siblings. Whether the banner overlaps the column therefore depends on the container that
     * invokes this.
     */
    @Composable
    override fun invoke() {
        // contentPadding is applied here and again on the banner Box, so both stay clear of the
        // same insets.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .padding(horizontal = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Arrangement.End pushes the title block to the right edge of the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                AppTitle(title = this@TordaRaListContentLambda.title, subtitle = this@TordaRaListContentLambda.subtitle)
            }
            // SpaceBetween shares the free width equally among the four children. This places the
            // thin divider box between the completed-tasks column and the percentage column.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The explicit fontSize overrides the size taken from titleLarge, so only the
                    // colour and other style attributes come from the typography.
                    Text(
                        text = "Date",
                        color = AppColors.secondaryText,
                        fontSize = 13.sp,
                        style = AppTypography.titleLarge
                    )
                    Text(
                        text = dateText,
                        color = Color.Black,
                        style = AppTypography.bodyLarge.copy(fontWeight = FontWeight.Bold)
                    )
                }

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Completed Tasks",
                        color = AppColors.secondaryText,
                        fontSize = 13.sp,
                        style = AppTypography.titleLarge
                    )
                    // The count is shown raw with no division, so a totalCount of 0 gives "0/0"
                    // without any arithmetic error.
                    Text(
                        text = "$completedCount/$totalCount",
                        color = Color.Black,
                        style = AppTypography.bodyLarge.copy(fontWeight = FontWeight.Bold)
                    )
                }
                // Acts as a 1dp by 36dp vertical separator line. It has no content.
                Box(
                    modifier = Modifier
                        .height(36.dp)
                        .width(1.dp)
                        .background(Color.LightGray)
                )

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // toInt truncates toward zero, so 99.7f is shown as "99%" and never rounded up
                    // to 100.
                    Text(
                        text = "${progressPercent.toInt()}%",
                        color = AppColors.accent,
                        fontSize = 48.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    // The success colour needs an exact 100f. A value such as 99.99f still shows
                    // the secondary colour, which is consistent with its "99%" label.
                    val progressColor = when {
                        progressPercent == 100f -> AppColors.success
                        else -> AppColors.secondaryText
                    }
                    // The bar takes a 0..1 fraction, so a progressPercent of 45f becomes 0.45f.
                    // Values outside 0..100 are passed through unchanged.
                    LinearProgress(
                        progress = progressPercent / 100f,
                        color = progressColor,
                        modifier = Modifier
                            .width(120.dp)
                            .padding(end = 8.dp)
                    )
                }
            }
            // The tab buttons are drawn in every state, including loading, error and empty,
            // because they sit before the when block.
            TordaRaComposables.tordaRaReviewTabButtons(listType, storeId, auditId, onAction)
            // The branch order sets priority. Loading hides any error, and an error hides the
            // empty and list states even when items is non-empty.
            when {
                isLoading -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator()
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(text = "Loading...", color = Color.Black, style = AppTypography.bodyMedium)
                    }
                }
                // Smart casting lets the non-null errorMessage be passed straight to Text. Because
                // the text fills the remaining size, it is centred only horizontally and sits at
                // the top of that area.
                errorMessage != null -> {
                    Text(
                        text = errorMessage,
                        modifier = Modifier.fillMaxSize(),
                        color = Color.Red,
                        textAlign = TextAlign.Center
                    )
                }
                // Only the REVIEW tab uses the "tasks" wording. Every other ChecklistTab value
                // falls through to the action-plan message.
                items.isEmpty() -> {
                    Text(
                        text = if (listType == ChecklistTab.REVIEW) "No tasks found." else "No action plan items found.",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 32.dp),
                        color = AppColors.accent,
                        textAlign = TextAlign.Center,
                        style = AppTypography.bodyLarge
                    )
                }
                else -> {
                    // The card holds the whole list, with 16dp of padding around it and an 8dp
                    // shadow.
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        shape = RoundedCornerShape(11.dp),
                        colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
                        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                    ) {
                        // Calling invoke(this) passes the card's ColumnScope as the receiver for
                        // the list content. The callbacks and both state holders are forwarded
                        // under that class's own parameter names, so check its parameter order
                        // before changing any argument here.
                        TordaRaListColumnContent(
                            listState = listState,
                            auditItems = items,
                            filter = listType,
                            user = user,
                            query = filterText,
                            imageLoader = viewModel,
                            context = context,
                            dialogManager = navController,
                            onSubmit = onItemClick,
                            onCancel = onEdit,
                            entries = actions,
                            onSelect = onDelete,
                            onDelete = onSubmit,
                            onOpen = onSelect,
                            onRefresh = onOpen,
                            onLoadMore = onRefresh,
                            onError = onClose,
                            emptyText = storeName,
                            isLoading = expandedState,
                            hasMore = selectedState
                        ).invoke(this)
                    }
                }
            }
        }
        // Offline banner drawn on top of the content, aligned to the bottom
        if (!isOnline) {
            // The transparent full-size Box is used only for BottomCenter alignment, which anchors
            // the red strip to the bottom of the padded area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
                    .background(Color.Transparent),
                contentAlignment = Alignment.BottomCenter
            ) {
                Text(
                    text = "No Internet Connection",
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Red.copy(alpha = 0.8f))
                        .padding(vertical = 8.dp),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
