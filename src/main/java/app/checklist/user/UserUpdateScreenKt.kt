/*
 * Shows a user-editing screen: a full-size background image with a Scaffold whose body is
 * UserUpdateContent. The view model's state flows are collected into local values and passed down,
 * and the content reports actions back through setter lambdas for the dialog and menu flags. The
 * company flow carries the update result: IdleState calls onSuccess, ErrorResult2 opens an error
 * dialog, and LoadingResult2 covers the screen with a spinner. The date picker, confirmation,
 * permissions and error dialogs are layered after the main Box, and each one is shown only while
 * its own flag is set.
 */
package app.checklist.user

import android.app.DatePickerDialog
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.checklist2.ErrorResult2
import app.checklist2.IdleState
import app.checklist2.LoadingResult2
import androidx.navigation.NavHostController
import app.ui.components.showCommonAlertDialog
import app.ui.components.DialogType
import app.ui.dialogs.UserPermissionsDialog
import theme.AppColors
import java.util.Calendar

/**
 * The caller supplies onSuccess and onBack. The view model defaults to the Hilt-provided instance
 * for the current navigation entry.
 */
@Composable
fun UserUpdateScreen(
    navController: NavHostController,
    viewModel: UserFormViewModel = hiltViewModel(),
    onSuccess: () -> Unit,
    onBack: () -> Unit
) {

    val theme by viewModel.theme.collectAsState()
    val deviceId by viewModel.deviceIdFlow.collectAsState()
    val status by viewModel.statusFlow.collectAsState()
    val firstName by viewModel.firstNameFlow.collectAsState()
    val lastName by viewModel.lastNameFlow.collectAsState()
    val contactNo by viewModel.contactNoFlow.collectAsState()
    val nic by viewModel.nicFlow.collectAsState()
    val dob by viewModel.dobFlow.collectAsState()
    val gender by viewModel.genderFlow.collectAsState()
    val branches by viewModel.branchesFlow.collectAsState()
    val selectedBranch by viewModel.selectedBranchFlow.collectAsState()
    val role by viewModel.roleFlow.collectAsState()
    // Flags held with remember survive recomposition only. They are not written back to the view
    // model.
    var showGenderMenu by remember { mutableStateOf(false) }
    val subLocations by viewModel.subLocationsFlow.collectAsState()
    val userGroup by viewModel.userGroupFlow.collectAsState()
    val loading by viewModel.loading.collectAsState()
    var showBranchMenu by remember { mutableStateOf(false) }
    val company by viewModel.companyFlow.collectAsState()
    val context = LocalContext.current
    val checklistSelections by viewModel.checklistSelectionsFlow.collectAsState()

    // Held as a MutableState object rather than a delegate, so every read and write goes through
    // .value.
    val showConfirmDialog = remember { mutableStateOf(false) }
    var showPermissionsDialog by remember { mutableStateOf(false) }
    var showDatePicker by remember { mutableStateOf(false) }
    var showCancelDialog by remember { mutableStateOf(false) }


    // These lists are rebuilt on each composition and passed to the content as the menu labels.
    val genderOptions = listOf("Male", "Female")
    var showStatusMenu by remember { mutableStateOf(false) }

    val statusOptions = listOf("Active", "Inactive")


    // Set either from an ErrorResult2 or by the content's onError callback. Any non-null value
    // shows the error dialog at the bottom of the screen.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Keyed on company, so the effect restarts each time the flow emits a value different from the
    // last one. Any other result type, including LoadingResult2, is ignored here.
    LaunchedEffect(company) {
        when (val result = company) {
            is IdleState -> {onSuccess()}
            is ErrorResult2 -> { errorMessage = result.message }
            else -> {}
        }
    }

    // The hasAccess flow is collected under the name issues and passed on as hasAccess.
    val issues by viewModel.hasAccess.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        // Background image
        androidx.compose.foundation.Image(
            painter = painterResource(id = theme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.Crop
        )

        Scaffold(
            containerColor = Color.Transparent,
            topBar = { TitledTopBarContent(navController, onBack, 0).invoke(currentComposer, 0) }
        ) {
            // Every show flag is passed as a lambda that only writes local state. The content
            // opens dialogs this way, while the dialogs themselves are composed later in this
            // function.
            UserUpdateContent(
                showGenderMenu = showGenderMenu,
                onShowGenderMenuChange = { showGenderMenu = it },
                showBranchMenu = showBranchMenu,
                onShowBranchMenuChange = { showBranchMenu = it },
                showStatusMenu = showStatusMenu,
                onShowStatusMenuChange = { showStatusMenu = it },
                showDatePicker = {
                    showDatePicker = it
                },
                showCancelDialog =  {
                    showCancelDialog = it
                },
                showPermissionsDialog = { showPermissionsDialog = it },
                showConfirmDialog = { showConfirmDialog.value = it },
                onError = { errorMessage = it },
                checklistSelections = checklistSelections,
                subLocations = subLocations,
                userGroup = userGroup,
                hasAccess = issues,
                gender = gender,
                dob = dob,
                deviceId = deviceId,
                status = status,
                firstName = firstName,
                lastName = lastName,
                contactNo = contactNo,
                nic = nic,
                branches = branches,
                selectedBranch = selectedBranch,
                role = role,
                loading = loading,
                updateState = company,
                theme = theme,
                genderOptions = genderOptions,
                statusOptions = statusOptions,
                viewModel = viewModel
            )
        }
    }

    // The platform dialog is built and shown once each time this flag turns true, so
    // the flag must go back to false both on date pick and on dismiss, or it stays open or
    // reappears.
    if (showDatePicker) {
        // Because it is keyed on Unit inside the if, the effect starts when the flag turns true
        // and is cancelled when the flag turns false. The dialog is therefore created once for
        // each true period.
        LaunchedEffect(Unit) {
        Log.d("RegisterScreen", "showDatePicker is true. Creating DatePickerDialog.")
        // The picker opens on today's date. Calendar months are zero-based, so picking the third
        // month logs 3 while onDobChange receives 2.
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                Log.d("RegisterScreen", "DatePickerDialog date set: $year-${month + 1}-$dayOfMonth")
                viewModel.onDobChange(year, month, dayOfMonth)
                showDatePicker = false
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // This listener also runs when the dialog closes after a date is set, so the flag is
        // cleared twice, which has no further effect.
        datePickerDialog.setOnDismissListener {
            Log.d("RegisterScreen", "DatePickerDialog dismissed.")
            showDatePicker = false
        }
        datePickerDialog.show()
        }
    }

    // Loading spinner overlay
    if (company is LoadingResult2) {
        // The overlay is a half-opaque black layer the size of the screen with a centered spinner.
        // It is composed only while the update result is LoadingResult2.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppColors.primaryColor)
        }
    }

    if (showConfirmDialog.value) {
        // On Yes, updateUser is called and the dialog closes at once. The outcome arrives later
        // through the company flow and is handled by the effect keyed on company.
        showCommonAlertDialog(
            onDismiss = { showConfirmDialog.value = false },
            type = DialogType.CONFIRMATION,
            message = "Are you sure you want to update user?",
            confirmButtonText = "Yes",
            onConfirm = {
                viewModel.updateUser()
                showConfirmDialog.value = false
            },
            dismissButtonText = "No",
            onCancel = { showConfirmDialog.value = false }
        )
    }

    // These flows feed only the permissions dialog, which receives the selections together with
    // the sub-location content.
    val permissionSelections by viewModel.permissionSelectionsFlow.collectAsState()
    val permissionContent by viewModel.permissionContentFlow.collectAsState()

    if (showPermissionsDialog) {
        // Each checkbox change is forwarded to the view model and also closes the dialog. Changing
        // another permission means reopening it through the content's callback.
        UserPermissionsDialog(
            permissions = permissionSelections,
            subLocations = permissionContent,
            onDismiss = { showPermissionsDialog = false },
            onCheckedChange = {
                viewModel.onPermissionChanged(it)
                showPermissionsDialog = false
            }
        )
    }

    // Dismissing clears the local message and asks the view model to reset the update state. No
    // confirm action is passed to this dialog.
    errorMessage?.let { message ->
        showCommonAlertDialog(

            onDismiss = {
                errorMessage = null
                viewModel.resetUpdateState()
            },
            type = DialogType.ERROR,
            message = message,
        )
    }
}
