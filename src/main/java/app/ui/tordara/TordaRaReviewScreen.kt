/*
 * Shows a review of one task's checklist for a chosen day: the store name, a tappable date, and a
 * scrolling list of cards, one per checklist item. The screen reads the theme, the items and the
 * selected date from flows on TordaRaReviewViewModel. When it is entered, and whenever the task,
 * user or date arguments change, it passes the date to the view model and asks it to load task
 * instances. The native date picker asks for the same load for the day the user picks.
 * ViewChecklistDetailCard draws each item and reports photo taps back up, and the screen keeps the
 * tapped URL in remembered state to open a full-screen viewer.
 */
package app.ui.tordara

import android.app.DatePickerDialog
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import app.ui.components.AppTopAppBar
import app.ui.components.FullScreenImageDialog
import app.ui.components.StatusBadge
import app.viewmodel.DashboardViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import androidx.navigation.NavHostController
import theme.AccentColor
import theme.DividerGray
import theme.TextPrimary
import app.checklist2.DateUtils
import app.checklist2.ToggleState
import app.checklist2.ChecklistStatusMapper.parseStatus
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus

/**
 * Entry composable for the review screen; the shown body reads only taskId, userId, date,
 * encodedName, navigationHost, viewModel and scaffoldContent, and draws everything over a
 * full-screen themed background image.
 */
@Composable
fun TordaRaReviewScreen(
    navigationHost: NavHostController,
    taskId: Int,
    name: String,
    encodedName: String,
    userId: Long?,
    dashboardViewModel: DashboardViewModel,
    viewModel: TordaRaReviewViewModel = hiltViewModel(),
    date: String,
    scaffoldContent: ToggleState
) {
    // The theme supplies the drawable painted behind the transparent Scaffold below, so a theme
    // change swaps the background on recomposition.
    val companyTheme by viewModel.themeState.collectAsState()
    // Local flag for the date picker; it is true only while the native dialog should be on screen,
    // and both the picker's set listener and its dismiss listener reset it.
    var showPicker by remember { mutableStateOf(false) }
    // Kept in a remembered state so the effect below can move the list back to the top when new
    // data arrives.
    val listState = rememberLazyListState()
    val checklistsState by viewModel.checklistItems.collectAsState()
    val selectedChecklistState by viewModel.isLoading.collectAsState()
    val auditSummary by viewModel.completionPercentage.collectAsState()
    val auditStatus by viewModel.errorState.collectAsState()
    val isLoading by scaffoldContent.state.collectAsState()
    val selectedDate by viewModel.selectedDate.collectAsState()
    // The two image-dialog values change together: the tap handler sets the URL and then the flag,
    // and the dialog's dismiss callback clears both.
    var showImageDialog by remember { mutableStateOf(false) }
    var selectedImageUrl by remember { mutableStateOf<String?>(null) }

    // Store names arrive form-encoded, with '+' in place of spaces
    val storeName = encodedName.replace('+', ' ')

    // Recomputed only when selectedDate changes; a year-month-day string from the view model is
    // shown as day/short month name/year in the device locale, and a null or unparseable value
    // falls back to today, so the header is never blank.
    val formattedDate = remember(selectedDate) {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault())
        selectedDate?.let {
            try {
                outputFormat.format(inputFormat.parse(it))
            } catch (e: Exception) {
                outputFormat.format(Date())
            }
        } ?: outputFormat.format(Date())
    }

    // Runs again each time the item list changes and jumps to the first card, so a newly loaded
    // day does not open scrolled part-way down; an empty list leaves the scroll position alone.
    LaunchedEffect(checklistsState) {
        if (checklistsState.isNotEmpty()) {
            listState.scrollToItem(0)
        }
    }

    // Keyed only on the date argument, so the view model's selected date follows the navigation
    // argument, while a day picked in the dialog reaches the view model only through
    // loadTaskInstances.
    LaunchedEffect(date) {
        viewModel.setSelectedDate(date)
    }

    // Restarts whenever any of the three keys changes; a missing userId is sent as 0L rather than
    // skipping the load.
    LaunchedEffect(taskId, userId, date) {
        viewModel.loadTaskInstances(taskId, date, userId ?: 0L)
    }

    // The Box stacks the background image first and the Scaffold on top, and the Scaffold's
    // transparent container lets the image show through.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(companyTheme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { AppTopAppBar(onBack = { navigationHost.popBackStack() }) },
            containerColor = Color.Transparent
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                Text(
                    text = storeName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    fontWeight = FontWeight.SemiBold
                )
                // Tapping the date only raises the flag; the picker itself is created in the
                // effect further down.
                Text(
                    text = formattedDate,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .clickable { showPicker = true },
                    fontWeight = FontWeight.Bold
                )
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState
                ) {
                    // The position is shifted by one so cards are numbered from 1; the third item
                    // is labelled "3.".
                    itemsIndexed(checklistsState) { index, item ->
                        ViewChecklistDetailCard(index + 1, item) { url ->
                            selectedImageUrl = url
                            showImageDialog = true
                        }
                    }
                }
            }
        }

        // selectedImageUrl is a delegated state property, so Kotlin cannot smart-cast it; the null
        // check in this condition is what the !! below relies on.
        if (showImageDialog && selectedImageUrl != null) {
            FullScreenImageDialog(selectedImageUrl!!) {
                showImageDialog = false
                selectedImageUrl = null
            }
        }

        // DatePickerDialog is a View-based Android dialog and needs the Context from the
        // composition.
        val context = LocalContext.current
        if (showPicker) {
            // The effect exists only while showPicker is true, so the dialog is built when the
            // flag turns on and torn down through onDispose when it turns off or when any key
            // changes.
            DisposableEffect(context, viewModel, taskId, userId) {
            // The calendar starts at the current day, so the picker opens on today rather than on
            // the date shown in the header; Calendar months are zero-based, the same as
            // DatePickerDialog's, so they pass through unchanged.
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // pickedMonth is also zero-based and goes straight into Calendar.set without
            // adjustment.
            val dateSetListener = DatePickerDialog.OnDateSetListener { _, pickedYear, pickedMonth, pickedDay ->
                calendar.set(pickedYear, pickedMonth, pickedDay)
                // Locale.US keeps the digits ASCII whatever the device locale, and the pattern
                // matches the one the header parses.
                val pickedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
                viewModel.loadTaskInstances(taskId, pickedDate, userId ?: 0L)
                // Clearing the flag removes the effect, and onDispose then dismisses the dialog.
                showPicker = false
            }
            val dialog = DatePickerDialog(
                context,
                R.style.MyDatePickerDialogTheme,
                dateSetListener,
                year,
                month,
                day
            )
            // Covers cancel, back and taps outside, so the flag cannot stay true after the dialog
            // has gone.
            dialog.setOnDismissListener { showPicker = false }
            dialog.show()
            // Dismissing here keeps the dialog window from outliving the composable that opened
            // it.
            onDispose { dialog.dismiss() }
            }
        }
    }
}

/**
 * Draws one checklist item as a card; index is the 1-based number shown beside the description,
 * and onImageClick receives the URL of a tapped photo.
 */
@Composable
fun ViewChecklistDetailCard(
    index: Int,
    data: ChecklistItemDetailData,
    onImageClick: (String?) -> Unit,
) {
    val isPending = remember(data.status) {
        data.status != ChecklistItemStatus.completed
    }
    // The status is mapped through its name with parseStatus, and the result sets the colour of
    // the card's left stripe.
    val statusEnum: ChecklistItemStatus = parseStatus(data.status.name)
    // Writes a debug log entry each time the card composes, with the description, the status name
    // and the mapped colour.
    Log.d(
        "StatusDebug",
        "Task: ${data.description} | Status Name: '${data.status.name}' | Status Enum: ${statusEnum.name} | Status Color: ${statusEnum.color}"
    )

    Row(modifier = Modifier.fillMaxWidth()) {
        // The outer column is filled with the status colour and padded 4dp at the start, and the
        // white inner column covers the rest, leaving a 4dp coloured stripe down the left edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(statusEnum.color)
                .padding(start = 4.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .padding(16.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        StatusBadge(data.status.name, false)
                        // The time and person are shown only for completed items that have a
                        // submission time string; other statuses show just the badge.
                        if (data.status == ChecklistItemStatus.completed && data.submittedAtString != null) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(R.mipmap.clock),
                                    contentDescription = "Completion Time",
                                    modifier = Modifier.size(16.dp),
                                    colorFilter = ColorFilter.tint(Color.Black)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                // The raw submission string is turned into display text by
                                // DateUtils.formatTime.
                                Text(
                                    text = DateUtils.formatTime(data.submittedAtString),
                                    color = Color.Black,
                                    fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Normal
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                // A 1dp by 14dp bar in the accent colour separates the completion
                                // time from the person who completed the item.
                                Box(
                                    modifier = Modifier
                                        .height(14.dp)
                                        .width(1.dp)
                                        .background(AccentColor)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Image(
                                    painter = painterResource(R.mipmap.user),
                                    contentDescription = "Completed By",
                                    modifier = Modifier.size(16.dp),
                                    colorFilter = ColorFilter.tint(Color.Black)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = data.completedBy ?: "",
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
                        // The weight lets the inner row take the space left in the outer row, and
                        // the description's own weight makes long text wrap instead of pushing
                        // past the card edge.
                        Row(
                            modifier = Modifier.weight(1f),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "$index.",
                                modifier = Modifier.padding(end = 8.dp),
                                color = AccentColor,
                                fontSize = dimensionResource(R.dimen.font_size_large).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = data.description,
                                modifier = Modifier.weight(1f),
                                color = TextPrimary,
                                fontSize = dimensionResource(R.dimen.font_size_normal).value.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }

                    // The divider and block appear when either field has content; inside, each
                    // part runs whenever its field is non-null.
                    if (!data.actionDeadlineDate.isNullOrEmpty() || !data.responsibleBy.isNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        HorizontalDivider(thickness = 2.dp, color = DividerGray)
                        Spacer(modifier = Modifier.height(8.dp))
                        Column {
                            data.actionDeadlineDate?.let { deadline ->
                                Text(
                                    text = "Action Deadline",
                                    color = Color.Red.copy(alpha = 0.8f),
                                    fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = deadline,
                                    modifier = Modifier.padding(top = 2.dp),
                                    color = Color.Red,
                                    fontSize = dimensionResource(R.dimen.font_size_medium).value.sp
                                )
                                // This gap after the deadline also separates it from the groups
                                // that may follow.
                                Spacer(modifier = Modifier.height(8.dp))
                            }

                            data.responsibleBy?.let { groups ->
                                val groupNames = groups.joinToString(", ") { it.groupName }
                                Text(
                                    text = "Assigned Groups",
                                    color = Color.Blue.copy(alpha = 0.8f),
                                    fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = groupNames,
                                    modifier = Modifier.padding(top = 2.dp),
                                    color = Color.Blue,
                                    fontSize = dimensionResource(R.dimen.font_size_medium).value.sp
                                )
                                // When there is no deadline block, its trailing 8dp gap is
                                // missing, so this adds it after the groups instead.
                                if (data.actionDeadlineDate.isNullOrEmpty()) {
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                        }
                    }

                    // Display Comment if available
                    data.comment?.let { comment ->
                        if (comment.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = "Comment",
                                color = Color.Black,
                                fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = comment,
                                modifier = Modifier.padding(top = 4.dp),
                                color = Color.Gray,
                                fontSize = dimensionResource(R.dimen.font_size_medium).value.sp
                            )
                        }
                    }

                    // Display Images if available
                    if (data.photoUrls.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        HorizontalDivider(thickness = 2.dp, color = DividerGray)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "Images",
                            color = Color.Black,
                            fontSize = dimensionResource(R.dimen.font_size_medium).value.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Each URL is loaded by Coil into a circular thumbnail sized by the
                            // icon_size dimension; a tap hands the URL to onImageClick, which the
                            // screen uses to open the full-screen viewer.
                            items(data.photoUrls) { url ->
                                AsyncImage(
                                    model = url,
                                    contentDescription = "Checklist Image",
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier
                                        .size(dimensionResource(R.dimen.icon_size))
                                        .clip(CircleShape)
                                        .clickable { onImageClick(url) },
                                )
                            }
                        }
                    }
                    // Bottom padding inside the white area; the cards in the list have no other
                    // spacing between them.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
