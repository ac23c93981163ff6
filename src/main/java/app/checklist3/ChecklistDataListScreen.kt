/*
 * Shows a branch's checklist tasks for one date and draws each item as a read-only detail card.
 * ChecklistDataListScreen collects state from ChecklistViewModel, DashboardViewModel and the
 * shared ToggleState, and turns its route arguments into a filter, a query and a branch name.
 * Changes to those arguments start a load through loadTasksByBranches. The loaded items are then
 * filtered by category and passed, as State objects, to ChecklistDataListContent. Two pairs of
 * flags sit at the top of the screen: showImageDialog with selectedImageUrl, which drive the
 * full-screen image, and showDatePicker, which drives the platform date picker.
 * ViewChecklistDetailCard renders one ChecklistItemDetailData and passes photo taps to its
 * onImageClickFull callback.
 */
package app.checklist3

import androidx.hilt.navigation.compose.hiltViewModel
import android.app.DatePickerDialog
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import app.viewmodel.DashboardViewModel
import app.checklist.photos.ChecklistPhotoLambda
import app.ui.components.FullScreenImageDialog
import app.ui.components.StatusBadge
import theme.AppColors
import app.ui.components.AppTopAppBar
import app.navigation.SelectorLambda
import androidx.navigation.NavOptionsBuilder
import app.checklist2.ChecklistStatusMapper
import app.checklist2.DateUtils
import app.checklist2.ToggleState
import app.tasks.AutoLogoutChecker
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.UserDto
import androidx.compose.runtime.State

/**
 * Route arguments come in with '+' standing for a space, and only that character is replaced here.
 * caseId serves both as a selected date and as a load argument, and toggleState is read for the
 * detail-view switch.
 */
@Composable
fun ChecklistDataListScreen(
    navHost: NavHostController,
    index: Int,
    title: String,
    encodedQuery: String,
    encodedFilter: String?,
    dashboardViewModel: DashboardViewModel,
    checklistViewModel: ChecklistViewModel = hiltViewModel(),
    branchIds: List<Int>,
    caseId: String?,
    toggleState: ToggleState,
    branchNameOverride: String?,
) {
    val viewModel    = checklistViewModel
    val context      = LocalContext.current
    // The theme state supplies the background drawable drawn behind the Scaffold.
    val companyTheme = viewModel.themeState.collectAsState()
    @Suppress("UNCHECKED_CAST")
    val user = dashboardViewModel.detailFlow
        .collectAsState() as State<UserDto?>
    // While this flag is true, the DisposableEffect block at the bottom builds and shows the
    // native date picker.
    val showDatePicker = remember { mutableStateOf(false) }
    // A fixed 52 dp header height passed to the content.
    val headerHeight = 52.dp
    // The state of the main item list, used by the scroll-to-first-incomplete effect and the
    // content.
    val listState    = rememberLazyListState()

    val checklistItems = viewModel.checklistItems.collectAsState()
    val sectionStates = viewModel.sectionStatesView.collectAsState()
    val selectedTimeSlot = viewModel.selectedTimeSlotState.collectAsState()
    val isLoading = viewModel.isLoadingState.collectAsState()
    val isRefreshing = viewModel.isRefreshingState.collectAsState()
    val selectedTask = viewModel.selectedTaskState.collectAsState()
    val isFuture = viewModel.isFutureState
        .collectAsState()

    val isOld = viewModel.isOldState.collectAsState()
    // The detail-view switch comes from the ToggleState passed in, not from the checklist view
    // model.
    val isDetailView = toggleState.state.collectAsState()
    dashboardViewModel.loadingFlow
        .collectAsState()
    // The auto-logout check is given this local flag and writes to it.
    val isLoggingOut = remember { mutableStateOf(false) }
    // Errors start as null, so the auto-logout effect first runs with no error.
    val errorId = dashboardViewModel.errorFlow
        .collectAsState(initial = null)
    val selectedDate = viewModel.selectedDateState
        .collectAsState()

    val hasGroups = viewModel.hasGroupsState.collectAsState()
    val progressPercent = viewModel.progressPercentState.collectAsState()
    val grouped = viewModel.isGroupedBySubCategoryState.collectAsState()
    val subCategoryGroups = viewModel.subCategoryGroupsState.collectAsState()
    val filterSectionStates = viewModel.filterSectionStatesView.collectAsState()
    val expandedSections = viewModel.expandedSections
    // These two flags are set from inside the content and read by the full-screen image dialog
    // below. Both must be set for the dialog to show.
    val showImageDialog = remember { mutableStateOf(false) }
    val selectedImageUrl = remember { mutableStateOf<String?>(null) }
    // A missing or blank filter falls back to "NONE"
    val filterParam = encodedFilter?.replace('+', ' ')?.takeIf { it.isNotBlank() } ?: "NONE"
    // For example, "Morning+Shift" becomes "Morning Shift". Other URL escapes are left as they
    // are.
    val query = encodedQuery.replace('+', ' ')
    // The name is recomputed only when the user, the branch ids or the override change. A non-null
    // override always wins. Otherwise the name is taken from the user's branch whose id equals the
    // first entry of branchIds, and it falls back to an empty string when there is no user, no
    // branch list or no match.
    val branchName = remember(user.value, branchIds, branchNameOverride) {
        branchNameOverride?.replace('+', ' ') ?:
        user.value?.branches?.find { it.branchId == branchIds.first() }?.branchName
            ?: ""
    }
    // A second list state, kept apart from listState, that drives the horizontal row of time-slot
    // chips.
    val listScrollState = rememberLazyListState()
    // The time is read once in a fixed zone, not the device zone, and is kept for the life of this
    // composition. Highlighting does not move forward while the screen stays open.
    val serverNow = remember { LocalTime.now(ZoneId.of("Asia/Colombo")) }

    Log.d("TimeHighlight", "Current Time: $serverNow")

    // Because the lambda is keyed on serverNow, the content gets the same instance across
    // recompositions. Each call compares one slot's start and end strings against the captured
    // time.
    val isTime = remember(serverNow) {
        { startTime: String?, endTime: String? -> isTimeInSlot(serverNow, startTime, endTime) }
    }

    val dueDateTimeS = remember(selectedDate.value) {
        val serverDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val displayDateFormat = SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault())
        selectedDate.value?.let { time ->
            try {
                val date = serverDateFormat.parse(time)
                displayDateFormat.format(date)
            } catch (e: Exception) {
                displayDateFormat.format(Date())
            }
        } ?: displayDateFormat.format(Date())
    }

    // The checker's result runs as a suspend block in this effect's scope. It is cancelled and
    // restarted each time the error id or the user changes.
    LaunchedEffect(errorId.value, user.value) {
        @Suppress("UNCHECKED_CAST")
        (AutoLogoutChecker(
            user,
            errorId,
            isLoggingOut,
            null, 0
        ) as suspend CoroutineScope.() -> Unit)(this)
    }
    LaunchedEffect(selectedTimeSlot.value, sectionStates.value) {
        // Scrolls the slot row to the selected slot's chip.
        val slotIndex = viewModel.timeSlots.value.indexOfFirst { it.startTime == selectedTimeSlot.value }
        // indexOfFirst gives -1 when no slot's start time matches, for example before a slot is
        // chosen, and then no scroll happens.
        if (slotIndex >= 0) listScrollState.animateScrollToItem(slotIndex)
    }
    // The "NONE" fallback keeps every item. Otherwise only items whose category equals
    // filterParam, ignoring case, are kept, and items with a null category are dropped.
    val displayItems =
        if (filterParam.isEmpty() || filterParam == "NONE") checklistItems.value
        else checklistItems.value.filter {
            it.category?.equals(filterParam, ignoreCase = true) == true
        }

    // LaunchedEffect compares keys with equals. A freshly filtered list with the same contents
    // does not restart the scroll, but any change in the items does.
    LaunchedEffect(displayItems) {
        ScrollToFirstIncompleteEffect(
            displayItems,
            listState,
            isOld,
            hasGroups
        )
    }

    // The route's date becomes the selected date, which the load below sends.
    LaunchedEffect(caseId) {
        if (!caseId.isNullOrBlank()) viewModel.selectedDate.value = caseId
    }

    // These four values are the keys, so a change to any of them reloads. The query is sent but is
    // not a key, so a different query alone does not start a load.
    LaunchedEffect(index, filterParam, branchIds, caseId) {
        viewModel.loadTasksByBranches(
            index,
            filterParam,
            branchIds,
            caseId,
            query
        )
    }

    // The background image is drawn first and fills the Box. The Scaffold on top uses a
    // transparent container so the image shows through.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(companyTheme.value.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                // app/menu/ScreenContentLambda kind 13's bar: back pops, home goes to home_screen.
                @Suppress("UNCHECKED_CAST")
                AppTopAppBar(onBack = { navHost.popBackStack() }, title = "", onSecondaryAction = { navHost.navigate("home_screen", SelectorLambda(6) as NavOptionsBuilder.() -> Unit) })
            },
            containerColor = Color.Transparent
        ) { paddingValues ->
            ChecklistDataListContent(
                paddingValues,
                isRefreshing,
                query,
                branchName,
                caseId,
                user,
                progressPercent,
                selectedTask,
                isFuture,
                headerHeight,
                isLoading,
                listScrollState,
                sectionStates,
                isTime,
                selectedTimeSlot,
                viewModel,
                listState,
                filterSectionStates,
                grouped,
                subCategoryGroups,
                expandedSections,
                isOld,
                hasGroups,
                selectedImageUrl,
                showImageDialog,
                isDetailView
            )
        }

        // The null test is what the !! below relies on. Dismissing clears both flags, which
        // removes the dialog on the next composition.
        if (showImageDialog.value && selectedImageUrl.value != null) {
            FullScreenImageDialog(
                imageUrl = selectedImageUrl.value!!,
                onDismiss = {
                    showImageDialog.value = false
                    selectedImageUrl.value = null
                }
            )
        }

        // The picker opens on today's date. Calendar.MONTH is zero-based, which is what
        // DatePickerDialog expects. It is built and shown once while showDatePicker is set, and
        // dismissing resets showDatePicker so it leaves composition.
        if (showDatePicker.value) {
            // Keying on Unit builds the dialog once each time this block enters composition. It is
            // not rebuilt on every recomposition while the flag stays true.
            DisposableEffect(Unit) {
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val monthOfYear = c.get(Calendar.MONTH)
            val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
            // The listener gets the calendar, the view model, the same load arguments that
            // loadTasksByBranches receives, and the flag. The last three arguments set the initial
            // selection.
            val datePickerDialog = DatePickerDialog(
                context,
                R.style.MyDatePickerDialogTheme,
                DueDatePickerListener(
                    c,
                    viewModel,
                    filterParam,
                    index,
                    branchIds,
                    caseId,
                    query,
                    showDatePicker
                ),
                year, monthOfYear, dayOfMonth
            )
            // Any way of closing the dialog clears the flag, and that takes this block out of
            // composition.
            datePickerDialog.setOnDismissListener {
                showDatePicker.value = false
            }
            datePickerDialog.show()
            // When the block leaves composition, for example because the flag was cleared or the
            // screen was removed, the dialog is dismissed so it does not outlive the screen.
            onDispose { datePickerDialog.dismiss() }
            }
        }
    }
}

@Composable
fun ViewChecklistDetailCard(
    i: Int,
    item: ChecklistItemDetailData,
    onImageClickFull: (String) -> Unit,
    isVisible: Boolean,
    isGroupMode: Boolean,
) {
    val allowClick = remember(item.status, isVisible, isGroupMode) {
        !isVisible && (isGroupMode || item.status != ChecklistItemStatus.completed)
    }

    // The mapper is looked up from the status enum's name, and its color paints the card's left
    // edge.
    val statusMapper = ChecklistStatusMapper.parseStatus(item.status.name)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // This column is filled with the status color and has 4 dp of start padding. The white
        // inner column then covers everything except a 4 dp colored strip on the left.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(statusMapper.color)
                .padding(start = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The badge gets the status name along with isVisible as its not-done
                        // flag.
                        StatusBadge(
                            statusName = item.status.name,
                            notDone = isVisible
                        )
                        // The time and user line shows only for completed items that also have a
                        // submission time. A completed item with a null submittedAtString shows
                        // the badge alone.
                        if (item.status == ChecklistItemStatus.completed && item.submittedAtString != null) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(R.mipmap.clock),
                                    contentDescription = "Completion Time",
                                    modifier = Modifier.size(16.dp),
                                    colorFilter = ColorFilter.tint(Color.Black)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // The raw submission string is formatted by DateUtils.formatTime.
                                Text(
                                    text = DateUtils.formatTime(item.submittedAtString),
                                    color = Color.Black,
                                    fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Normal
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                // A 1 dp by 14 dp bar in the primary color separates the
                                // completion time from the user name.
                                Box(
                                    modifier = Modifier
                                        .height(14.dp)
                                        .width(1.dp)
                                        .background(AppColors.primary)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Image(
                                    painter = painterResource(R.mipmap.user),
                                    contentDescription = "Completed By",
                                    modifier = Modifier.size(16.dp),
                                    colorFilter = ColorFilter.tint(Color.Black)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // A null completer shows as empty text, with the user icon still
                                // drawn.
                                Text(
                                    text = item.completedBy ?: "",
                                    color = Color.Black,
                                    fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier.weight(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The number comes straight from the caller's i, so a value of 3
                            // renders as "3.". Whether counting starts at 0 or 1 is up to the
                            // caller.
                            Text(
                                text = "${i}.",
                                modifier = Modifier.padding(end = 8.dp),
                                color = AppColors.primary,
                                fontSize = dimensionResource(R.dimen.font_size_large).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Weight 1 gives the description all the width left after the number,
                            // so long text wraps instead of pushing the row wider.
                            Text(
                                text = item.description,
                                modifier = Modifier.weight(1f),
                                color = AppColors.secondary,
                                fontSize = dimensionResource(R.dimen.font_size_normal).value.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                    // The Yes/No block appears when at least one input type definition has type
                    // "YES_NO", however many other types the item has.
                    item.inputTypeDefinition.any { it.type == "YES_NO" }.let { isYesNoSection ->
                        if (isYesNoSection) {
                            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_medium)))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Both buttons are display only, since onClick is null and
                                    // enabled is false. Selection needs an exact match with "YES"
                                    // or "NO", so any other value, including null or "yes", leaves
                                    // both unselected.
                                    RadioButton(
                                        selected = item.yesNoSelection == "YES",
                                        onClick = null,
                                        enabled = false
                                    )
                                    Text(
                                        text = "Yes",
                                        modifier = Modifier.padding(start = dimensionResource(R.dimen.radio_text_start_padding)),
                                        color = Color.Black,
                                        fontSize = dimensionResource(R.dimen.font_size_normal).value.sp
                                    )
                                }

                                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.radio_button_spacing)))

                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    RadioButton(
                                        selected = item.yesNoSelection == "NO",
                                        onClick = null,
                                        enabled = false
                                    )
                                    Text(
                                        text = "No",
                                        modifier = Modifier.padding(start = dimensionResource(R.dimen.radio_text_start_padding)),
                                        color = Color.Black,
                                        fontSize = dimensionResource(R.dimen.font_size_normal).value.sp
                                    )
                                }
                            }
                        }
                    }
                    // Only a null or empty comment hides the section. A comment made only of
                    // spaces is still shown under the heading.
                    item.comment?.let { notes ->
                        if (notes.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = "Comment",
                                color = Color.Black,
                                fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = notes,
                                color = Color.Gray,
                                fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                modifier = Modifier.padding(top = 4.dp)
                            )
                        }
                    }
                    // The images section, with its divider and heading, appears only when the item
                    // has at least one photo URL.
                    if (item.photoUrls.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        HorizontalDivider(
                            thickness = 2.dp,
                            color = AppColors.border
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "Images",
                            color = Color.Black,
                            fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The photos sit in a horizontally scrolling row with 8 dp between them.
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each URL is rendered by ChecklistPhotoLambda, which receives the tap
                            // callback and the whole item.
                            items(item.photoUrls) { photoUrl ->
                                ChecklistPhotoLambda(
                                    onImageClickFull,
                                    item,
                                    photoUrl
                                )
                            }
                        }
                    }
                    // A 16 dp bottom gap is kept inside the white area after the last section
                    // shown.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
