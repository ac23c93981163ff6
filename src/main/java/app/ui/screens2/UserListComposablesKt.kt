/*
 * Shows a searchable list of users from the view model's users flow, split into status tabs, with
 * an error dialog and a district/branch filter dialog. UserListScreen collects the view model's
 * users, loading and error flows. It narrows the users first by search text and district/branch,
 * then by the tab chosen in UserStatusTabButtons, and renders each remaining user as a
 * UserListItem. The search text, tab, dialog visibility and chosen district/branch live in
 * remembered local state, so they reset when the screen leaves composition.
 */
package app.ui.screens2

import app.userlist.UserListViewModel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.components.UserFilterDialog
import app.ui.components.showCommonAlertDialog
import app.checklist.user.TitledTopBarContent
import model.BranchEvent
import app.ui.components.DialogType
import androidx.navigation.NavHostController
import theme.AppColors
import theme.AppTypography
import elmemex.coolplanet.data.dto.UserDto

/**
 * Draws one user as a clickable full-width card that passes the same dto back to onClick, showing
 * the full name and, when present, the contact number.
 */
@Composable
fun UserListItem(
    dto: UserDto,
    onClick: (UserDto) -> Unit
) {

    Card(
        modifier = Modifier.fillMaxWidth().clickable { onClick(dto) },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),

        content = {
            Column(modifier = Modifier.padding(16.dp)) {
                // Null name parts are dropped before joining, so firstName "Ana" with a null
                // lastName shows "Ana" with no trailing space, and two nulls show an empty title.
                Text(
                    text = listOfNotNull(dto.firstName, dto.lastName).joinToString(" "),
                    style = MaterialTheme.typography.titleMedium
                )
                // The contact line is omitted entirely when contactNo is null rather than showing
                // a blank row.
                dto.contactNo?.let { Text(text = it) }
            }
        }
    )
}

@Composable
fun UserListScreen(
    navController: NavHostController,
    viewModel: UserListViewModel = hiltViewModel(),
    onBack: () -> Unit
) {

    val usersState = viewModel.users.collectAsState()

    val loadingState = viewModel.isLoading.collectAsState()

    val serverErrorState = viewModel.errorMessage.collectAsState()

    val users = usersState.value as List<UserDto>

    // The server error is copied into local state so the alert can be dismissed without touching
    // the view model. The effect is keyed on the flow's value, so after a dismiss the same message
    // only shows again once the flow emits a different value first.
    val error = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(serverErrorState.value) {
        serverErrorState.value?.let { error.value = it.toString() }
    }

    // Starts on the PENDING tab, and this state is remembered only across recompositions.
    val tabState = remember { mutableStateOf(BranchEvent.PENDING) }

    val coroutineScope = rememberCoroutineScope()

    val searchQueryState = remember { mutableStateOf<String>("") }

    val showFilterDialogState = remember { mutableStateOf<Boolean>(false) }

    val selectedDistrictState = remember { mutableStateOf<String?>(null) }

    val selectedBranchState = remember { mutableStateOf<String?>(null) }

    // Search text matches any name/NIC/contact field; an empty or "All" district/branch selection does not filter
    val filteredUsers = remember(
        users,
        searchQueryState.value,
        selectedDistrictState.value,
        selectedBranchState.value
    ) {
        // A user whose four fields are all null never matches, even with an empty query, because
        // contains("") is only reached for non-null fields. Any non-null field passes an empty
        // query.
        users.filter { user: UserDto ->
            listOf(
                user.firstName,
                user.lastName,
                user.nic,
                user.contactNo
            ).any { field ->
                field?.contains(searchQueryState.value, ignoreCase = true) == true
            }&&
                    (selectedDistrictState.value.isNullOrEmpty() || selectedDistrictState.value == "All" || user.branches?.any { it.district == selectedDistrictState.value } == true) &&
                    (selectedBranchState.value.isNullOrEmpty() || selectedBranchState.value == "All" || user.branches?.any {
                        it.branchName == selectedBranchState.value
                    } == true)
        }
    }

    // Recomputed only when the search/filter result or the selected tab changes.
    val statusFiltered = remember(filteredUsers, tabState.value) {
        filteredUsers.filter { user: UserDto ->
            when (tabState.value.ordinal) {
                // Tabs map by enum ordinal: 0 shows "pending", 1 shows "active", and every later
                // entry shows "inactive", ignoring case. Reordering BranchEvent therefore changes
                // which users each tab lists.
                0 -> user.status.equals("pending", ignoreCase = true)
                1 -> user.status.equals("active", ignoreCase = true)
                else -> user.status.equals("inactive", ignoreCase = true)
            }
        }
    }

    // Lays out, top to bottom, a row with the search field and the Filter button, the status tabs,
    // and the scrolling list, all inset by the scaffold's padding.
    Scaffold(
        topBar = { TitledTopBarContent(navController, onBack, 1).invoke(currentComposer, 0) },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    OutlinedTextField(
                        value = searchQueryState.value,
                        onValueChange = { searchQueryState.value = it },
                        modifier = Modifier.weight(1f),
                        singleLine = true
                    )
                    // Only opens the dialog; the selection changes when the dialog's onApply runs.
                    TextButton(onClick = { showFilterDialogState.value = true }) {
                        Text(text = "Filter")
                    }
                }
                UserStatusTabButtons(
                    selected = tabState.value,
                    onSelect = { tabState.value = it }
                )
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The click handler is remembered per item, keyed on scope, view model and
                    // controller, so it is rebuilt only when one of those changes.
                    items(statusFiltered) { user ->
                        UserListItem(dto = user, onClick = remember(coroutineScope, viewModel, navController) { UserClickHandler(coroutineScope, viewModel, navController) })
                    }
                }
            }
        }
    )

    // The non-null assertion holds because this branch runs only while error.value is non-null,
    // and onDismiss clears it.
    if (error.value != null) {

        showCommonAlertDialog(
            onDismiss = { error.value = null },
            type = DialogType.ERROR,
            message = error.value!!
        )

    }

    if (showFilterDialogState.value) {

        // Options come from each user's first branch only, with duplicates removed by the set,
        // sorted, and "All" prepended. The filter itself matches against any of a user's branches.
        val districts = remember(users) {
            listOf("All") + users.mapNotNull { it.branches?.firstOrNull()?.district }.toSet().sorted()

        }

        val branches = remember(users) {

            listOf("All") + users.mapNotNull { it.branches?.firstOrNull()?.branchName }.toSet().sorted()

        }

        // Applying stores both choices together. A null selection opens the dialog as "All", and
        // the filter treats null, empty and "All" alike as no filter.
        UserFilterDialog(
            onDismiss = { showFilterDialogState.value = false },
            districts = districts,
            branches = branches,
            onApply = { district, branch ->
                selectedDistrictState.value = district
                selectedBranchState.value = branch
            },
            initialDistrict = selectedDistrictState.value ?: "All",
            initialBranch = selectedBranchState.value ?: "All"
        )

    }

}

/**
 * Draws one equal-width tab per BranchEvent entry on a shared background strip and reports the
 * tapped entry through onSelect.
 */
@Composable
fun UserStatusTabButtons(
    selected: BranchEvent,
    onSelect: (BranchEvent) -> Unit
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
           .padding(horizontal = 24.dp)
            .background(color = Color(4292927712L))
            .padding(2.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Tabs follow the enum's declaration order, the same order UserListScreen uses for its
        // ordinal-based status mapping.
        BranchEvent.entries.forEach { status ->

            val isSelected = status == selected

            // The selected tab gets the primary color with white text, and the rest are
            // transparent with black text.
            val backgroundColor = if (isSelected) AppColors.primary else Color.Transparent

            val textColor = if (isSelected) Color.White else Color.Black

            val displayText = status.name.lowercase().replaceFirstChar { it.titlecase() } // normalizeWords (BranchStatusScreen, out of the build)

            val labelStyle = AppTypography.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold)

            // The outer horizontal padding is applied before the background and click area, so the
            // gap between tabs is neither colored nor tappable.
            Text(
                text = displayText,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 22.dp)
                    .background(color = backgroundColor)
                    .clickable { onSelect(status) }
                    .padding(horizontal = 8.dp, vertical = 10.dp),
                color = textColor,
                textAlign = TextAlign.Center,
                style = labelStyle
            )
        }
    }
}
