/*
 * Lays out the user update form in a LazyColumn whose items are built from small composable
 * lambdas. The screen owns the menu and dialog flags. callbackState wraps each flag and its setter
 * as the MutableState those items take, so every write goes straight back to the screen. Field
 * values, the error map and the other inputs are wrapped in rememberUpdatedState, so lambdas built
 * once still read the latest values.
 */
package app.checklist.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.checklist2.FormSubmitState
import app.register.DateFieldItem
import app.register.DropdownItemsContent
import app.ui.components.AppStyledTextField
import app.ui.components.PrimaryActionButton
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.SubLocationDto
import elmemex.coolplanet.data.dto.UserGroupDto

/**
 * The user update form as UserUpdateScreen lays it out: branch menu, first and last name, NIC,
 * contact number, date of birth, gender menu, user group, device ID, status and role menus, the
 * "USER PERMISSIONS" button and the update button (which asks for confirmation). The fields are
 * the form's own items (UserUpdateDropdownLambda, UserTextFieldItem, DateFieldItem,
 * UserDropdownItems, ComposeContentLambda, DropdownItemsContent); the field errors are the view
 * model's error map (checklistSelections), read by key.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserUpdateContent(
    showGenderMenu: Boolean,
    onShowGenderMenuChange: (Boolean) -> Unit,
    showBranchMenu: Boolean,
    onShowBranchMenuChange: (Boolean) -> Unit,
    showStatusMenu: Boolean,
    onShowStatusMenuChange: (Boolean) -> Unit,
    showDatePicker: (Boolean) -> Unit,
    showCancelDialog: (Boolean) -> Unit,
    showPermissionsDialog: (Boolean) -> Unit,
    showConfirmDialog: (Boolean) -> Unit,
    onError: (String) -> Unit,
    checklistSelections: Map<String, Map<String, Boolean>>,
    subLocations: List<SubLocationDto>,
    userGroup: UserGroupDto?,
    hasAccess: Boolean,
    gender: String,
    dob: String,
    deviceId: String,
    status: String,
    firstName: String,
    lastName: String,
    contactNo: String,
    nic: String,
    branches: List<BranchDto>,
    selectedBranch: BranchDto?,
    role: String?,
    loading: Boolean,
    updateState: FormSubmitState,
    theme: CompanyTheme,
    genderOptions: List<String>,
    statusOptions: List<String>,
    viewModel: UserFormViewModel,
) {
    // Each key's inner map is flattened with toString, so an entry "nic" to {empty=true} reaches
    // the fields as the message "{empty=true}". A field is marked in error when its key is
    // present.
    val errors = rememberUpdatedState(checklistSelections.mapValues { it.value.toString() })
    // The three screen menus read the screen's flag and write through its setter, so the screen
    // stays the owner of whether a menu is open.
    val branchMenu = callbackState(showBranchMenu, onShowBranchMenuChange)
    val genderMenu = callbackState(showGenderMenu, onShowGenderMenuChange)
    val statusMenu = callbackState(showStatusMenu, onShowStatusMenuChange)
    // The role and group menus are local to this form and start closed. They use remember, not
    // rememberSaveable, so their state is lost when the form leaves composition.
    val roleMenu = remember { mutableStateOf(false) }
    val groupMenu = remember { mutableStateOf(false) }
    // These two always read false, and opening them only calls the screen's setter.
    val datePicker = callbackState(false, showDatePicker)
    val permissionsDialog = callbackState(false, showPermissionsDialog)
    val permissionsShown = remember { mutableStateOf<Any?>(null) }
    val selectedBranchState = rememberUpdatedState(selectedBranch as Any?)
    val branchesState = rememberUpdatedState(branches)
    val userGroupState = rememberUpdatedState(userGroup)
    val hasAccessState = rememberUpdatedState(hasAccess)
    val noGroups = remember { mutableStateOf(emptyList<UserGroupDto>()) }
    // The flow's current value is read on each composition of this function; the flow itself is
    // not collected here.
    val permissions = rememberUpdatedState(viewModel.permissionSelectionsFlow.value)
    // The list order fixes the text fields' indices: first name 1, last name 2, NIC 3, contact
    // number 4, and the device ID field below takes 0. rememberUpdatedState is called once per
    // element, so the list length must stay fixed.
    val fields = listOf(firstName, lastName, nic, contactNo).map { rememberUpdatedState(it) }
    val deviceIdState = rememberUpdatedState(deviceId)
    val dobState = rememberUpdatedState(dob)

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(start = 32.dp, top = 16.dp, end = 32.dp).imePadding(),
        contentPadding = PaddingValues(top = 64.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Items appear in the order they are added, and the casts hand each lambda object to item
        // as its content.
        item(content = UserUpdateDropdownLambda(branchMenu, selectedBranchState, errors, branchesState, viewModel)
            as @Composable LazyItemScope.() -> Unit)
        fields.forEachIndexed { index, value ->
            item(content = UserTextFieldItem(viewModel, value, errors, index + 1) as @Composable LazyItemScope.() -> Unit)
        }
        // The date item is built on each composition and invoked at once with the item's scope;
        // ComposeContentLambda below works the same way.
        item { DateFieldItem(dobState, errors, datePicker, 1)(this) }
        // Each menu field reads its error from errors by key: gender, status or role.
        item { MenuField("Gender", gender, "gender", R.mipmap.gender, errors.value, genderMenu, UserDropdownItems(genderOptions, viewModel, genderMenu, 0)) }
        item { ComposeContentLambda(hasAccessState, groupMenu, userGroupState, errors, noGroups, viewModel)(this) }
        item(content = UserTextFieldItem(viewModel, deviceIdState, errors, 0) as @Composable LazyItemScope.() -> Unit)
        item { MenuField("Status", status, "status", R.mipmap.user, errors.value, statusMenu, UserDropdownItems(statusOptions, viewModel, statusMenu, 1)) }
        item {
            // The role options are fixed here, and a null role shows an empty field.
            MenuField("Role", role ?: "", "role", R.mipmap.user, errors.value, roleMenu,
                UserDropdownItems(listOf("Manager", "Supervisor", "Manager with Submission"), viewModel, roleMenu, 2))
        }
        item(content = DropdownItemsContent(permissions, permissionsDialog, permissionsShown) as @Composable LazyItemScope.() -> Unit)
        item {
            // UPDATE only calls showConfirmDialog(true), and it is disabled while loading is true.
            PrimaryActionButton(
                label = "UPDATE",
                onClick = { showConfirmDialog(true) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !loading,
                color = Color.Black,
            )
        }
    }
}

/** A read-only field whose menu lists [items] (UserDropdownItems: gender, status or role). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MenuField(
    label: String,
    value: String,
    errorKey: String,
    icon: Int,
    errors: Map<String, String>,
    expanded: MutableState<Boolean>,
    items: UserDropdownItems,
) {
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The field is read-only with a no-op change handler, so its value changes only through a
        // menu pick. A present error key marks the field in error, with the stored string as its
        // message.
        AppStyledTextField(
            value, {}, label, Modifier.menuAnchor(), icon,
            isError = errors.containsKey(errorKey), readOnly = true, errorMessage = errors[errorKey],
        )
        // The menu shares expanded with the box, and a dismiss closes it by writing false.
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            content = items as @Composable ColumnScope.() -> Unit,
        )
    }
}

/** The screen's flag and its setter as the MutableState the form's items take. */
@Composable
private fun callbackState(value: Boolean, onChange: (Boolean) -> Unit): MutableState<Boolean> {
    // The latest flag and setter are kept in updated states while the object itself is created
    // once, so holders keep one stable MutableState that still follows the screen.
    val current = rememberUpdatedState(value)
    val setter = rememberUpdatedState(onChange)
    return remember {
        object : MutableState<Boolean> {
            /**
             * Setting the value calls the screen's setter. Reading returns the new value only
             * after the screen passes it back on recomposition.
             */
            override var value: Boolean
                get() = current.value
                set(v) = setter.value(v)
            override fun component1() = value
            override fun component2(): (Boolean) -> Unit = { setter.value(it) }
        }
    }
}
