/*
 * Shows a list of branches with their progress on one checklist category, or on all categories
 * averaged, split into Pending, Ongoing and Completed tabs. Rows come from the view model's
 * checklistState. They are narrowed by district and by search text, and filterByStatus then picks
 * the selected tab's rows for the LazyColumn of BranchStatusRow cards. TabButtons counts every
 * bucket from that same narrowed list. A LaunchedEffect asks the view model for data once the user
 * record is loaded, and again when the category or date changes. The string "NONE" is shared by
 * the screen, TabButtons and filterByStatus to mean that no single category was requested.
 */
package app.branch.status

import android.os.Build
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.items
import app.di.AppRoutes
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import elmemex.coolplanet.data.dto.UserDto
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import flow.AppFlow
import app.ui.components.FilterDialog
import theme.AppTypography
import theme.PrimaryColor
import app.viewmodel.DashboardViewModel
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import kotlin.math.roundToInt
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.BranchCategoryStats

/**
 * One tappable card per row: a status icon, the branch name, the slot count, the last submission
 * time and the rounded percentage. A tap hands the whole row back to onClick.
 */
@Composable
fun BranchStatusRow(
    row: BranchCategoryRow,
    onClick: (BranchCategoryRow) -> Unit
) {
    // The context is needed only to build the Coil ImageLoader below.
    val context = LocalContext.current

    // Animated (GIF) drawables need a decoder that matches the platform version
    val imageLoader = ImageLoader.Builder(context)
        .components {
            // ImageDecoderDecoder relies on the platform ImageDecoder, which arrives with API 28
            // (P). Older devices fall back to Coil's GifDecoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .build()

    // The row counts as done only when the value is exactly 100.0. For example, 99.6 keeps the
    // progress icon even though the text below rounds it to "100%".
    val statusIcon =
        if (row.percentageCompleted == 100.0) R.drawable.verified else R.drawable.progress

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(row) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = statusIcon,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier.size(32.dp)
            )

            Spacer(
                modifier = Modifier.width(12.dp)
            )

            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = row.branchName,
                    fontWeight = FontWeight.SemiBold
                )
                // Shows done over total, for example "3/8". Null slot counts have already been
                // turned into 0 by whoever built the row.
                Text(
                    text = "${row.completedSlots}/${row.totalSlots}"
                )
                Text(
                    text = row.mostRecentSubmissionTime
                )
            }

            // roundToInt rounds half up, so 62.5 is shown as "63%".
            Text(
                text = "${row.percentageCompleted.roundToInt()}%"
            )
        }
    }

}

/**
 * A composable for the whole screen. Its string arguments arrive from navigation with '+' standing
 * for a space. The NavHostController parameter is used both for going back and for opening a
 * branch's checklist.
 */
@Composable
fun BranchStatusScreen(
    startPadding: Int,
    categoryId: String?,
    categoryTitle: String?,
    categoryName: String?,
    appFlowName: String?,

    onBackPressed: NavHostController,
    viewModel: app.branch.status.DashboardViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {

    val statusRows by viewModel.checklistState.collectAsState()
    val isLoading by dashboardViewModel.loadingFlow.collectAsState()
    // detailFlow is cast to a UserDto state without a type check. If it ever emits something else,
    // reading dashboardDataUI fails at runtime.
    @Suppress("UNCHECKED_CAST")
    val dashboardDataUI by dashboardViewModel.detailFlow.collectAsState() as State<UserDto?>
    val selected by viewModel.selectedState.collectAsState()
    val message by viewModel.messageState.collectAsState()
    val selectedDate by viewModel.dateState.collectAsState()
    // The same date flow is also kept as a State object rather than a plain value, so it can be
    // passed on to ChecklistLinkAction.
    val dateString = viewModel.dateState.collectAsState()
    val theme by viewModel.themeState.collectAsState()

    // Convert the string argument → actual enum; without a valid one, the user's own flow applies
    val activeFlow: AppFlow? = remember(appFlowName) {
        appFlowName?.let {
            runCatching { AppFlow.valueOf(it) }.getOrNull()
        }
    } ?: dashboardDataUI?.getAppFlow()

    // In the manager flow the date line is hidden and the tabs cannot be changed, so the screen
    // stays on Pending.
    val isManagerFlow = activeFlow == AppFlow.MANAGER_FLOW

    // The stored date is expected as yyyy-MM-dd and is shown as dd/MMM/yyyy, with the month name
    // taken from the device locale. A value that SimpleDateFormat cannot parse makes parse throw
    // while the screen composes.
    val dateUI = remember(selectedDate) {
        if (selectedDate == null) {
            ""
        } else {
            val inputFormat =
                java.text.SimpleDateFormat(
                    "yyyy-MM-dd",
                    java.util.Locale.getDefault()
                );
            val outputFormat =
                java.text.SimpleDateFormat(
                    "dd/MMM/yyyy",
                    java.util.Locale.getDefault()
                )
            outputFormat.format(inputFormat.parse(selectedDate))
        }
    }

    // Collects the ids of the user's branches for the fetch. mapNotNull drops branches with no id.
    // A missing user or a missing branch list gives an empty list.
    val filteredBranches = remember(dashboardDataUI) {
        Log.d(
            "BranchStatusScreen",
            "Recalculating branchIds. User: ${dashboardDataUI?.nic}"
        )
        val ids = dashboardDataUI?.branches
            ?.mapNotNull { branch ->
                Log.d(
                    "BranchStatusScreen",
                    "Mapping branch: ${branch.branchName}, ID: ${branch.branchId}"
                )
                branch.branchId
            }
            ?: emptyList()
        Log.d("BranchStatusScreen", "Calculated branchIds: $ids")
        ids
    }

    // This tab state lives only in this composition and starts on Pending each time the screen is
    // entered.
    var selectedTab by remember { mutableStateOf(BranchStatus.PENDING) }

    // ----------------------------------------------------
// Target category; "+" in the argument stands for a space
// ----------------------------------------------------

    val targetCategoryName: String = (categoryName
        ?.replace('+', ' ')
        ?.takeIf { it.isNotBlank() } ?: "NONE")


// ----------------------------------------------------

    var showDateDialog by remember { mutableStateOf(false) }
    // These two flags drive the dialogs below. Each dialog clears its own flag when it closes.
    var showFilterDialog by remember { mutableStateOf(false) }

    // The filter dialog's options: "All" first, then each district in the order it first appears
    // in the rows, without duplicates.
    val uniqueDistricts = remember(statusRows) {
        listOf("All") + statusRows.map { it.district }.distinct()
    }

    var query by remember { mutableStateOf("") }

    // Null or empty means no district filter. Any other value must equal a row's district exactly.
    var selectedDistrict by remember { mutableStateOf<String?>(null) }

    // Applies the district filter first, then the search text. contains with an empty query
    // matches every name, so a blank search keeps all rows.
    val filteredData = remember(statusRows, query, selectedDistrict) {

        val districtFiltered = if (
            selectedDistrict.isNullOrEmpty()

        ) {
            statusRows;
        } else {
            statusRows.filter {
                it.district == selectedDistrict
            }

        }

        districtFiltered.filter {
            it.branchName.contains(other = query, ignoreCase = true)
        }

    }

    // The rows shown in the list. This is recomputed only when the narrowed data, the tab or the
    // category changes.
    val filteredRows = remember(
        filteredData,
        selectedTab,
        targetCategoryName
    ) {
        filterByStatus(
            filteredData,
            selectedTab,
            targetCategoryName
        )
    }

    // Counted after the district and search filters but before the status split, so it is the
    // denominator for the summary line.
    val totalBranches = filteredData.size

    // This is the share of narrowed branches that fall into the selected tab, not always the
    // completed share. For example, 3 rows in the tab out of 12 gives 3 / 12 × 100 = 25.
    val percentageCompleted = remember(
        filteredData,
        selectedTab,
        targetCategoryName
    ) {
        if (filteredData.isEmpty())
            0;
        else {
            val total = filteredData.size;
            val completedCount =
                filterByStatus(
                    filteredData,
                    selectedTab,
                    targetCategoryName
                ).size;
            if (total == 0) 0 else ((completedCount.toFloat() / total) * 100).roundToInt();
        }

    }

    val context = LocalContext.current


    // The platform DatePickerDialog is shown for as long as the flag is true. Keying the effect on
    // Unit creates it once per showing, and onDispose closes it when the flag turns false or the
    // screen leaves.
    if (showDateDialog) {
      DisposableEffect(Unit) {

        val calendar = java.util.Calendar.getInstance()

        // The picker opens on today's date. Its month is zero-based, the same as Calendar's, so
        // calendar.set takes the values straight from the picker.
        val dialog = android.app.DatePickerDialog(
            /* context = */ context,
            /* themeResId = */ R.style.MyDatePickerDialogTheme,
            /* listener = */ { _, year, month, dayOfMonth ->

                calendar.set(year, month, dayOfMonth)
                // Locale.US keeps the digits ASCII whatever the device locale is, so the view
                // model always receives a yyyy-MM-dd string.
                val isoDate = java.text.SimpleDateFormat(
                    "yyyy-MM-dd",
                    java.util.Locale.US
                ).format(calendar.time)
                viewModel.setSelectDate(isoDate)

                showDateDialog = false; // Dismiss dialog after selection
            },
            /* year = */ calendar.get(java.util.Calendar.YEAR),
            /* month = */ calendar.get(java.util.Calendar.MONTH),
            /* dayOfMonth = */ calendar.get(
                java.util.Calendar.DAY_OF_MONTH
            )
        )

        // Dismiss clearly on cancel
        dialog.setOnDismissListener {
            // Cancel, back and tap-outside all come through here, so the flag cannot stay true
            // after the dialog has gone.
            showDateDialog = false
        }

        dialog.show()

        onDispose { dialog.dismiss() }
      }
    }



    if (showFilterDialog) {

        // Choosing an option stores it as the selected district. The filteredData block above then
        // narrows the rows.
        FilterDialog(

            onDismiss = { showFilterDialog = false },

            options = uniqueDistricts,

            onSelect = {
                selectedDistrict = it
            },

            selectedValue = selectedDistrict
        )
    }


    // Fetches again whenever the user data, the padding value, the category or the date changes,
    // but only after the user data is loaded. filteredBranches is not a key, but it is derived
    // from dashboardDataUI, which is.
    LaunchedEffect(dashboardDataUI, startPadding, targetCategoryName, selectedDate) {

        if (dashboardDataUI != null) {
            viewModel.fetchData(startPadding, targetCategoryName, filteredBranches, selectedDate)
        }
    }


    // ----------------------------
// FULL SCREEN BACKGROUND IMAGE
// ----------------------------

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {


        // The background drawable comes from the view model's theme state, so a theme change
        // redraws it.
        Image(
            painter = painterResource(
                theme.innerPageBackgroundDrawableRes
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )



        // The Scaffold is transparent so the background image behind it stays visible.
        Scaffold(

            containerColor = Color.Transparent,

            modifier = Modifier.fillMaxSize(),

            topBar = {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Going back just pops the navigation stack. Nothing on this screen is saved
                    // first.
                    IconButton(
                        onClick = {
                            onBackPressed.popBackStack()
                        }
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }

                }

            }

        ) { innerPadding ->

            Column(
                modifier = Modifier.padding(innerPadding)
            ) {

                // Prefers the title argument, with '+' turned into spaces. Without one, it falls
                // back to the category name, which may be "NONE".
                Text(
                    text = categoryTitle?.replace('+', ' ') ?: targetCategoryName,
                    style = AppTypography.titleMedium
                )

                // Only outside the manager flow can the user see and change the date. Tapping the
                // text opens the picker above.
                if (!isManagerFlow) {
                    Text(
                        text = "Date : $dateUI",
                        modifier = Modifier.clickable {
                            showDateDialog = true
                        }
                    )
                }

                SearchField(
                    value = query,
                    onValueChange = { query = it },
                    onFilterClick = {
                        showFilterDialog = true
                    }
                )


                // The tab counts come from the same narrowed data as the list. In the manager flow
                // taps are ignored, so the selected tab never leaves Pending.
                TabButtons(

                    selected = selectedTab,
                    onSelect = {
                        if (!isManagerFlow) selectedTab = it
                    },

                    dataflow = filteredData,
                    targetCategoryName = targetCategoryName
                )


                // Reads as rows in the tab / narrowed branches (share), for example "3 / 12
                // (25%)".
                Text(
                    text = "${filteredRows.size} / $totalBranches ($percentageCompleted%)",
                    modifier = Modifier
                )

                // The selected tab's rows; a tap runs the row's ChecklistLinkAction with its branch id: in the
                // manager flow the branch's checklist list for the date, otherwise its checklist items.
                LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(filteredRows) { row ->
                        BranchStatusRow(row) {
                            ChecklistLinkAction(
                                categoryTitle.orEmpty(), isManagerFlow, onBackPressed, startPadding, categoryId.orEmpty(), it, dateString,
                            ).invoke(it.branchId)
                        }
                    }
                }


            }

        }

    }

}





/**
 * A row holding a "Filter" button that opens the district dialog, and a search field that takes
 * the remaining width.
 */
@Composable
fun SearchField(

    value: String,
    onValueChange: (String) -> Unit,
    onFilterClick: () -> Unit

) {

    Row(

        modifier = Modifier
            .fillMaxWidth(),

        verticalAlignment = Alignment.CenterVertically,

        horizontalArrangement = Arrangement.Start

    ) {

        IconButton(

            onClick = onFilterClick,

            modifier = Modifier

                .size(50.dp)

                .clip(RoundedCornerShape(8.dp))

                .background(Color.White)

                .border(
                    width = 1.dp,
                    color = Color.LightGray,
                    shape = RoundedCornerShape(8.dp)
                )

        ) {

            Text(
                text = "Filter"
            )
        }

        Spacer(
            modifier = Modifier.padding(8.dp)
        )

        // The indicator colours are transparent so only the rounded grey border outlines the
        // field. All state stays with the caller through value and onValueChange.
        TextField(

            value = value,

            onValueChange = onValueChange,

            modifier = Modifier

                .weight(1f)

                .height(50.dp)

                .clip(RoundedCornerShape(8.dp))

                .border(
                    width = 1.dp,
                    color = Color.LightGray,
                    shape = RoundedCornerShape(8.dp)
                ),

            placeholder = {
                Text(
                    text = "Search"
                )
            },

            trailingIcon = {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = null
                )
            },

            colors = TextFieldDefaults.colors(

                focusedContainerColor = Color.White,

                unfocusedContainerColor = Color.White,

                disabledContainerColor = Color.White,

                focusedIndicatorColor = Color.Transparent,

                unfocusedIndicatorColor = Color.Transparent

            )

        )

    }

}

/**
 * A pill for one tab. Despite the parameter names, TabButtons passes the count as text and the
 * label as initials. The label is shown title-cased and the count sits inside a white circle.
 */
@Composable
fun TabBg(
    text: String,
    initials: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {

    val backgroundColor =
        if (isSelected) PrimaryColor else Color.LightGray

    val contentColor =
        if (isSelected) Color.White else Color.DarkGray

    // remember keeps one shape instance for the life of this tab instead of building a new one on
    // every recomposition.
    val selectedShape = remember { SelectedTabShape() }

    val shape =
        if (isSelected)
            selectedShape
        else
            RoundedCornerShape(50.dp)  // stadium shape

    // The selected tab is 8dp taller. Its extra 8dp of bottom padding balances that: 56 − 8 − 16
    // and 48 − 8 − 8 both leave 32dp for content, so the text does not shift when selection
    // changes.
    val targetHeight =
        if (isSelected) 48.dp + 8.dp else 48.dp

    Box(

        modifier = modifier
            .height(targetHeight)
            .clip(shape)
            .background(backgroundColor)
            .clickable { onClick() }
            .padding(
                start = 4.dp,
                top = 8.dp,
                end = 4.dp,
                bottom = if (isSelected) 8.dp + 8.dp else 8.dp
            ),

        contentAlignment = Alignment.Center

    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(

                text = initials.normalizeWords(),

                color = contentColor,

                style = AppTypography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold
                ),

                textAlign = TextAlign.Center

            )

            Spacer(
                modifier = Modifier.padding(4.dp)
            )

            Box(

                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(Color.White),

                contentAlignment = Alignment.Center

            ) {

                Text(

                    text = text,

                    fontSize = dimensionResource(R.dimen.font_size_small).value.sp,

                    color = Color.Black,

                    fontWeight = FontWeight.Bold

                )

            }

        }

    }

}


/**
 * Draws one tab per BranchStatus value, in the enum's declaration order, each with a count of the
 * branches that would land in that bucket.
 */
@Composable
fun TabButtons(

    selected: BranchStatus,

    onSelect: (BranchStatus) -> Unit,

    dataflow: List<BranchCategoryStats>,

    targetCategoryName: String

) {

    // --------------------------------------------------
// Compute counts (Pending / Completed / Ongoing)
// --------------------------------------------------
    val statusCounts = remember(dataflow, targetCategoryName) {
        // p, c and o count the Pending, Completed and Ongoing buckets.
        var p = 0
        var c = 0
        var o = 0
        dataflow.forEach { branch ->
            val value = if (!targetCategoryName.equals("NONE", ignoreCase = true)) {
                // The first category whose name matches, ignoring case, is used. A branch without
                // it becomes a 0% "N/A" row here, so it adds to Pending.
                val category = branch.categories.find {
                    it.categoryName.equals(
                        targetCategoryName,
                        ignoreCase = true
                    )
                }
                if (category != null) {
                    BranchCategoryRow(
                        branchId = branch.branchId,
                        branchName = branch.branchName,
                        categoryName = category.categoryName,
                        percentageCompleted = category.percentageCompleted,
                        completedSlots = category.completedSlots ?: 0,
                        totalSlots = category.totalSlots ?: 0,
                        mostRecentSubmissionTime = category.mostRecentSubmissionTime ?: "--|--"
                    )
                } else BranchCategoryRow(
                    branch.branchId,
                    branch.branchName,
                    "N/A",
                    0.0,
                    0,
                    0,
                    "--|--"
                )
            } else {
                // With no target category, a branch is bucketed by the plain average of its
                // category percentages. For example, 50 and 100 average to 75, which counts as
                // Ongoing. Slot counts and time come from the first category only.
                if (branch.categories.isNotEmpty()) {
                    val avg = branch.categories.map { it.percentageCompleted }.average()
                    BranchCategoryRow(
                        branchId = branch.branchId,
                        branchName = branch.branchName,
                        categoryName = "Overall",
                        percentageCompleted = avg,
                        completedSlots = branch.categories.firstOrNull()?.completedSlots ?: 0,
                        totalSlots = branch.categories.firstOrNull()?.totalSlots ?: 0,
                        mostRecentSubmissionTime = branch.categories.firstOrNull()?.mostRecentSubmissionTime
                            ?: "--|--"
                    )
                } else BranchCategoryRow(
                    branch.branchId,
                    branch.branchName,
                    "N/A",
                    0.0,
                    0,
                    0,
                    "--|--"
                )
            }
            when {
                // Buckets use exact comparisons. Values of exactly 0 and exactly 100 go to Pending
                // and Completed. A value below 0, above 100 or NaN lands in no bucket.
                value.percentageCompleted == 0.0 -> p++
                value.percentageCompleted == 100.0 -> c++
                value.percentageCompleted > 0 && value.percentageCompleted < 100 -> o++
            }
        }
        Triple(p, c, o)
    }

    val (pendingCount, completedCount, ongoingCount) = statusCounts


    Row(

        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50.dp))
            .background(Color.Transparent)
            .padding(2.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.Top

    ) {

        BranchStatus.entries
            .forEach { status ->

                val label = when (status) {
                    BranchStatus.PENDING -> "Pending"
                    BranchStatus.ONGOING -> "Ongoing"
                    BranchStatus.COMPLETED -> "Completed"
                }

                val count = when (status) {
                    BranchStatus.PENDING -> pendingCount
                    BranchStatus.ONGOING -> ongoingCount
                    BranchStatus.COMPLETED -> completedCount
                }

                TabBg(
                    count.toString(),
                    label,
                    status == selected,
                    { onSelect(status) },
                    modifier = Modifier.weight(1f)

                )

            }
    }
}

/**
 * Lowercases the text, then capitalises the first character of each space-separated piece, so "IN
 * PROGRESS" becomes "In Progress". A double space yields an empty piece, which joinToString keeps,
 * so the spacing is preserved.
 */
fun String.normalizeWords(): String {

    return this
        .lowercase()
        .split(" ")
        .joinToString(" ") {
            it.replaceFirstChar { c -> c.titlecase() }
        }

}

/**
 * This keeps only branches that have a category matching targetCategoryName, ignoring case, and
 * maps it to a row with nulls replaced by 0 and "--|--". With "NONE", every branch is kept and
 * bucketed by the average of its categories, as in TabButtons.
 */
fun filterByStatus(
    dataflow: List<BranchCategoryStats>,
    status: BranchStatus,
    targetCategoryName: String
): List<BranchCategoryRow> {

    // The log line is written on every call, including the second call made for the summary
    // percentage.
    Log.d(
        "BranchStatusScreen",
        "targetCategoryName: $targetCategoryName"
    )

    // Branches without the target category are left out
    val flattened = dataflow.mapNotNull { branch ->
        if (targetCategoryName.equals("NONE", ignoreCase = true)) {
            // first decides between "Overall" and "N/A" and supplies the slot counts and the time.
            // The percentage itself averages all categories.
            val first = branch.categories.firstOrNull()
            return@mapNotNull BranchCategoryRow(
                branchId = branch.branchId,
                branchName = branch.branchName,
                categoryName = if (first != null) "Overall" else "N/A",
                percentageCompleted = if (first != null) branch.categories.map { it.percentageCompleted }.average() else 0.0,
                completedSlots = first?.completedSlots ?: 0,
                totalSlots = first?.totalSlots ?: 0,
                mostRecentSubmissionTime = first?.mostRecentSubmissionTime ?: "--|--"
            )
        }
        // When several categories match ignoring case, find returns the first one.
        val category = branch.categories.find {
            it.categoryName.equals(
                targetCategoryName,
                ignoreCase = true
            )
        } ?: return@mapNotNull null

        BranchCategoryRow(
            branchId = branch.branchId,
            branchName = branch.branchName,
            categoryName = category.categoryName,
            percentageCompleted = category.percentageCompleted,
            completedSlots = category.completedSlots ?: 0,
            totalSlots = category.totalSlots ?: 0,
            mostRecentSubmissionTime = category.mostRecentSubmissionTime ?: "--|--"
        )
    }

    // The status buckets use the same exact 0.0 and 100.0 edges as the counts in TabButtons.
    return when (status) {

        // PENDING (0%)
        BranchStatus.PENDING -> flattened
            .filter { it.percentageCompleted == 0.0 }
            .sortedBy { it.percentageCompleted }

        // ONGOING (between 0% and 100%)
        BranchStatus.ONGOING -> flattened
            .filter { it.percentageCompleted > 0.0 && it.percentageCompleted < 100.0 }
            .sortedByDescending {
                // Ongoing rows are listed highest first, for example 80, 45, 10.
                it.percentageCompleted
            }

        // COMPLETED (100%)
        BranchStatus.COMPLETED -> flattened
            .filter { it.percentageCompleted == 100.0 }
            .sortedBy {
                // As with Pending, the key is equal for every row, so Completed rows keep their
                // input order.
                it.percentageCompleted
            }

    }
}
