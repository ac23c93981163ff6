/*
 * Lets the user pick a branch for one audit form, under a header card built from the dashboard
 * view model's user detail. The branch list passes through three remembered steps: choosing the
 * source list, filtering by district and search text, then mapping to statuses that carry an id.
 * Each step recomputes only when its own inputs change. The selected date, search text, district
 * and both dialog flags are local Compose state, and a picked date is handed to the store list
 * view model through setSelectedDate. Tapping a row navigates to the audit form or to a report
 * list route, depending on whether storeUserNic contains "Start".
 */
package app.tordara

import android.app.DatePickerDialog
import android.net.Uri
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.viewmodel.DashboardViewModel
import app.ui.components.FilterDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.DisplayableBranchStatus

/**
 * Both view models default to hiltViewModel(), so a caller normally supplies only the three route
 * values and the NavHostController. Either view model can still be passed in explicitly.
 */
@Composable
fun TordaRaBranchesScreen(
    auditId: Long,
    auditFormName: String,
    storeUserNic: String,
    navController: NavHostController,
    storeListViewModel: StoreListViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel(),

    ) {
    dashboardViewModel.itemsFlow.collectAsState()
    @Suppress("UNCHECKED_CAST")
    val detail by dashboardViewModel.detailFlow.collectAsState() as androidx.compose.runtime.State<elmemex.coolplanet.data.dto.UserDto?>
    // Each collectAsState subscription makes this composable recompose whenever the matching view
    // model flow emits, and the remember blocks below are keyed on these values.
    val selectedStore by storeListViewModel.selectedStore.collectAsState()
    val isLoading by storeListViewModel.isLoading.collectAsState()
    val dateRange by storeListViewModel.dateFlow.collectAsState()
    // The layout dereferences theme with !! everywhere, so the screen expects themeFlow to already
    // hold a CompanyTheme when it first composes.
    val theme by storeListViewModel.themeFlow.collectAsState()
    val branchListState by storeListViewModel.branchList.collectAsState()
    val storeListState by storeListViewModel.storeList.collectAsState()

    // This is a substring test, so any storeUserNic containing "Start" anywhere selects the
    // audit-form route when a row is tapped. Any other value selects the report list route.
    val isStartAudit = storeUserNic.contains("Start")

    // Certain users in the "Start" flow see the branches of one fixed store user
    val branchList = remember(detail, branchListState, storeListState, storeUserNic) {
        // This repeats the isStartAudit test and also requires the user detail's nic to be one of
        // two fixed values. A null detail fails the check and falls through to the normal branch
        // list.
        if (storeUserNic.contains("Start") && detail?.nic in listOf(
                "200000000001",
                "200000000002"
            )
        ) {
            // If no store in storeListState has the fixed nic, or storeListState is null, the
            // screen shows no branches rather than falling back to branchListState.
            storeListState?.find { it.nic == "200000000003" }?.branches ?: emptyList()
        } else {
            // A null branch list is treated as empty, so every later step can work on a non-null
            // list.
            branchListState ?: emptyList()
        }
    }

    // Turns the stored yyyy-MM-dd value into a month abbreviation and a four-digit year separated
    // by a slash, with the month name taken from the device locale. A null dateRange or a parse
    // failure both give an empty string, so the clickable date label can render blank.
    val formattedDateRange = remember(dateRange) {
        dateRange?.let { range ->
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val outputFormat = SimpleDateFormat("MMM/yyyy", Locale.getDefault())
                val parsedDate = inputFormat.parse(range)
                outputFormat.format(parsedDate)
            } catch (e: Exception) {
                Log.e("TordaRaBranchesScreen", "Date parsing error: ${e.message}")
                ""
            }
        } ?: ""
    }

    var showDatePicker by remember { mutableStateOf(false) }
    var showFilterDialog by remember { mutableStateOf(false) }

    // Builds the district filter options. A set removes duplicates, nulls are dropped, the rest is
    // sorted, and "All" is always first. For example, districts B, A, B and null give ["All", "A",
    // "B"].
    val districts = remember(branchList) {
        listOf("All") + branchList.mapNotNull { it.district }.toMutableSet()
            .sorted()
    }

    // "All" and null or empty both mean no district filter in filteredBranches below.
    var selectedDistrict by remember { mutableStateOf<String?>("All") }
    var searchText by remember { mutableStateOf("") }

    // An empty searchText matches every branch, because contains("") is true. The match ignores
    // case and only checks branchName, and the result is ordered by name so the list stays stable
    // while typing.
    val filteredBranches = remember(branchList, searchText, selectedDistrict) {
        branchList.filter { branch ->
            (selectedDistrict == "All" || selectedDistrict.isNullOrEmpty() || branch.district == selectedDistrict) &&
                    branch.branchName.contains(searchText, ignoreCase = true)
        }.sortedBy { it.branchName }
    }

    // Branches whose branchId is null are dropped here. The "Stores (n)" count and the rows are
    // both built from this list, so they can show fewer entries than filteredBranches holds.
    val branchStatuses = remember(filteredBranches) {
        filteredBranches.mapNotNull { branch ->
            branch.branchId?.let { DisplayableBranchStatus(it.toLong(), branch.branchName) }
        }.sortedBy { it.branchName }
    }

    val context = LocalContext.current

    // The effect enters composition each time showDatePicker becomes true and is disposed when it
    // turns false or the screen leaves. onDispose then dismisses the platform dialog, so it cannot
    // outlive the composable.
    if (showDatePicker) DisposableEffect(Unit) {
        // The picker opens on the stored date if it parses. Otherwise the calendar keeps
        // Calendar.getInstance()'s current time.
        val calendar = Calendar.getInstance().apply {
            dateRange?.let { dateRange ->
                try {
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    time = inputFormat.parse(dateRange) ?: Date()
                } catch (e: Exception) {
                    Log.e("TordaRaBranchesScreen", "Error setting calendar time: ${e.message}")
                }
            }
        }

        // DatePickerDialog and Calendar both use zero-based months, so the month from the callback
        // goes straight into calendar.set without adjustment.
        val dialog = DatePickerDialog(
            context,
            R.style.MyDatePickerDialogTheme,
            { _, year, month, day ->
                calendar.set(year, month, day)
                // The picked day is written back in the same yyyy-MM-dd pattern that the date
                // label and the calendar setup parse.
                val formattedDate = SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.getDefault()
                ).format(calendar.time)
                storeListViewModel.setSelectedDate(formattedDate)
                showDatePicker = false
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply { setOnDismissListener { showDatePicker = false } }
        dialog.show()
        onDispose { dialog.dismiss() }
    }

    // Choosing an option sets the district filter and closes the dialog in one step, which re-runs
    // filteredBranches through its selectedDistrict key.
    if (showFilterDialog) {
        FilterDialog(
            onDismiss = { showFilterDialog = false },
            options = districts,
            selectedValue = selectedDistrict,
            onSelect = {
                selectedDistrict = it
                showFilterDialog = false
            }
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The themed background image fills the Box behind a transparent Scaffold, so it shows
        // through the top bar and the list.
        Image(
            painter = painterResource(theme!!.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            containerColor = Color.Transparent,
            topBar = { ScreenContent(navController = navController) }
        ) { paddingValues ->

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .padding(paddingValues), verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                item {
                    Column(modifier = Modifier.padding(horizontal = 16.dp)) {

                        CardView {
                            PhotoFrame {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(4.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // The profile image section receives the route values and the
                                    // NavHostController alongside the user detail's imageUrl, with
                                    // isCoverImage set to true.
                                    ProfileImageSection(
                                        auditId = auditId,
                                        auditFormName = auditFormName,
                                        storeUserNic = storeUserNic,
                                        imageUrl = detail?.imageUrl,
                                        navController = navController,
                                        isCoverImage = true,
                                        theme = theme!!
                                    )
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Column(modifier = Modifier.padding(4.dp)) {
                                        Row(
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // Each header text falls back to a fixed placeholder
                                            // while detail is null or lacks the field. Joined date
                                            // falls back to "N/A" inside its label.
                                            Text(
                                                text = detail?.name
                                                    ?: "Mr. Stores Coordinator",
                                                style = MaterialTheme.typography.titleSmall.copy(
                                                    color = Color.White.copy(alpha = 0.9f),
                                                    fontWeight = FontWeight.Bold,
                                                    fontSize = 16.sp
                                                ),
                                            )
                                            Spacer(modifier = Modifier.width(6.dp))
                                            // The verified icon appears only when isVerified is
                                            // exactly true, so null and false both hide it.
                                            if (detail?.isVerified == true) {
                                                Icon(
                                                    imageVector = Icons.Default.CheckCircle,
                                                    contentDescription = "Verified",
                                                    tint = Color.Yellow,
                                                    modifier = Modifier.size(16.dp)
                                                )
                                            }
                                        }
                                        Text(
                                            text = detail?.position ?: "Stores Coordinator",
                                            style = MaterialTheme.typography.bodyMedium.copy(
                                                color = theme!!.buttonBackgroundColor,
                                                fontWeight = FontWeight.Bold,
                                                fontSize = 14.sp
                                            ),
                                            modifier = Modifier.padding(bottom = 4.dp)
                                        )
                                        Text(
                                            text = detail?.storeAssistantTo
                                                ?: "Store Assistant to Jane Doe",
                                            style = MaterialTheme.typography.labelSmall.copy(
                                                color = Color.White.copy(alpha = 0.7f),
                                                fontWeight = FontWeight.Bold,
                                                fontSize = 12.sp
                                            ),
                                            modifier = Modifier.padding(end = 4.dp)
                                        )
                                        Text(
                                            text = "Joined Date: ${detail?.joinedDate ?: "N/A"}",
                                            style = MaterialTheme.typography.labelSmall.copy(
                                                color = Color.White.copy(alpha = 0.7f),
                                                fontWeight = FontWeight.Bold,
                                                fontSize = 12.sp
                                            ),
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = auditFormName,
                            style = MaterialTheme.typography.titleSmall.copy(
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                fontSize = 16.sp
                            ),
                            modifier = Modifier.padding(top = 8.dp, bottom = 4.dp)
                        )
                        Column {
                            // Tapping the formatted date opens the date picker through the
                            // showDatePicker flag.
                            Text(
                                text = formattedDateRange,
                                style = MaterialTheme.typography.titleSmall.copy(
                                    color = theme!!.textColor,
                                    fontWeight = FontWeight.Medium,
                                    textDecoration = TextDecoration.Underline
                                ),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { showDatePicker = true },
                                textAlign = TextAlign.Center,
                            )

                        }

                        // The two horizontal paddings add up. With a selected store each side gets
                        // 16 dp plus 16 dp, which is 32 dp. Without one each side gets 16 dp.
                        SearchBar(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = if (selectedStore != null) 16.dp else 0.dp)
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .background(
                                    color = Color.White.copy(alpha = 0.15f),
                                    shape = RoundedCornerShape(20.dp)
                                ), shape = RoundedCornerShape(20.dp),
                            thumb = {
                                Icon(
                                    painter = painterResource(R.drawable.ic_search),
                                    modifier = Modifier.size(24.dp),
                                    contentDescription = "Search",
                                    tint = Color.White
                                )
                            },
                            query = searchText,
                            placeholder = {
                                Text(
                                    text = "Search store",
                                    color = Color.White.copy(alpha = 0.6f),
                                    fontSize = 14.sp
                                )
                            },
                            accentColor = theme!!.textColor,
                            textColor = theme!!.textColor,
                            onValueChange = { searchText = it },
                            trailingIconBackgroundColor = Color.White.copy(alpha = 0.15f),
                            trailingIcon = { IconButton(
                                modifier = Modifier.padding(end = 4.dp),
                                onClick = { showFilterDialog = true }) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_filter),
                                    contentDescription = "Filter",
                                    tint = Color.White
                                )
                            } },
                            onSearch = {}
                        )
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = auditFormName,
                                style = MaterialTheme.typography.titleLarge.copy(
                                    fontSize = 18.sp,
                                    color = theme!!.textColor,
                                    fontWeight = FontWeight.Bold
                                ),
                                modifier = Modifier.weight(1f),
                                textAlign = TextAlign.Justify
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // The count reflects branchStatuses, meaning the filtered branches
                            // that have a branchId.
                            Text(
                                text = "Stores (${branchStatuses.size})",
                                style = MaterialTheme.typography.titleLarge.copy(
                                    fontSize = 16.sp,
                                    color = theme!!.textColor,
                                    fontWeight = FontWeight.Bold
                                ),
                                textAlign = TextAlign.End
                            )
                        }


                        // The spinner sits under the header and above the rows, and it shows only
                        // while isLoading is true. Null and false both hide it.
                        if (isLoading == true) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(16.dp)
                                    .align(Alignment.CenterHorizontally)
                            )
                        }
                    }

                }

                // auditFormName and storeUserNic are encoded into the route as path
                // segments, so the segment order must match the pattern registered for
                // store_audit_form; the Review flow's rows open the branch's audit dates.
                items(branchStatuses) { branchStatus ->
                    BranchStatusRow(
                        theme = theme!!,
                        status = branchStatus,
                        onClick = { status ->
                            navController.navigate(
                                if (isStartAudit) "store_audit_form/$auditId/${Uri.encode(auditFormName)}/${Uri.encode(storeUserNic)}/${status.branchId}"
                                else app.di.ReportRoutes.buildTordaRaListRoute(auditId, auditFormName, storeUserNic, status.branchId, null)
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one branch as a white elevated card showing its name in the theme's primary color. A tap
 * anywhere on the card hands the same DisplayableBranchStatus back to onClick, so the caller
 * decides where to navigate from its branchId.
 */
@Composable
fun BranchStatusRow(
    theme: CompanyTheme,
    status: DisplayableBranchStatus,
    onClick: (DisplayableBranchStatus) -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(status) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = status.branchName,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = theme.primaryColor,
                    fontWeight = FontWeight.Bold
                ),
                modifier = Modifier.weight(1f)
            )
        }
    }
}
