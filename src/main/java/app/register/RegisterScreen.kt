package app.register

import android.app.DatePickerDialog
import android.provider.Settings
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.components.showCommonAlertDialog
import colors.ProgressColor
import navigation.NavigationHost
import results.ErrorResult
import app.checklist2.LoadingResult2
import results.SuccessResult
import java.util.Calendar
import app.ui.components.DialogType

@Composable
fun RegisterScreen(
    navController: NavigationHost,
    viewModel: UserFormViewModel = hiltViewModel(),
    onSuccess: () -> Unit, showBackButton: Boolean,
    onBack: () -> Unit
) {
    val theme by viewModel.themeFlow.collectAsState()
    val firstName by viewModel.firstNameFlow.collectAsState()
    val lastName by viewModel.lastNameFlow.collectAsState()
    val contactNo by viewModel.contactNoFlow.collectAsState()
    val nic by viewModel.nicFlow.collectAsState()
    val dob by viewModel.dobFlow.collectAsState()
    val gender by viewModel.genderFlow.collectAsState()
    val selectedUserType by viewModel.userTypeFlow.collectAsState()
    val selectedBranch by viewModel.branchFlow.collectAsState()
    val showDialog = remember { mutableStateOf(false) }
    val result by viewModel.optionsFlow.collectAsState()
    val context = LocalContext.current
    val loginStatus by viewModel.statusFlow.collectAsState()

    val showConfirm = remember { mutableStateOf(false) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showDropdown = remember { mutableStateOf(false) }

    val genders = listOf("Male", "Female")
    val deviceId = remember {
        // Remembered so the setting is read once per composition. A null id becomes "N/A" before
        // it reaches the confirm handler.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "N/A"
    }
    val errorDialogMessage = remember { mutableStateOf<String?>(null) }

    // Runs again only when result changes. Success hands control to onSuccess, an error stores its
    // message to open the error dialog below, and other results do nothing.
    LaunchedEffect(result) {
        when (val current = result) {
            is SuccessResult -> onSuccess()
            is ErrorResult -> errorDialogMessage.value = current.message
            else -> Unit
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(theme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The transparent container lets the background image drawn above show through behind the
        // form.
        Scaffold(
            topBar = {
                RegisterTopBar(
                    navController = navController,
                    onBack = onBack,
                    showBackButton = showBackButton
                )
            },
            containerColor = Color.Transparent,
            content = {
                RegisterScreenContent(
                    showDialog,
                    showConfirm,
                    showDatePicker,
                    showDropdown,
                    firstName,
                    lastName,
                    contactNo,
                    nic,
                    dob,
                    gender,
                    selectedUserType,
                    selectedBranch,
                    loginStatus,
                    result,
                    theme,
                    genders,
                    viewModel,
                )
            })
    }

    // While the flag is true, each recomposition builds and shows a DatePickerDialog preset to
    // today.
    if (showDatePicker.value) {
        Log.d("RegisterScreen", "showDatePicker is true. Creating DatePickerDialog.")
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            context,
            remember(viewModel) { DateSetListener(viewModel, showDatePicker, 0) },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.setOnDismissListener(remember { DialogDismissListener(showDatePicker, 0) })
        datePickerDialog.show()
    }

    // The overlay is emitted after the Box, so it draws over the form and dims it only while
    // LoadingResult2 is current.
    val isBusy = (result is LoadingResult2)

    if (isBusy) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = ProgressColor)
        }
    }

    if (showConfirm.value) {
        showCommonAlertDialog(
            message = "Are you sure you want to request register?",
            confirmButtonText = "Yes",
            dismissButtonText = "No",
            onConfirm = remember(viewModel) { LoginDone(viewModel, deviceId, showConfirm, 1) },
            onCancel = { showConfirm.value = false },
            onDismiss = { showConfirm.value = false },
            type = DialogType.CONFIRMATION
        )
    }

    // The dialog stays up while a message is stored. A new ErrorResult replaces the shown message.
    errorDialogMessage.value?.let { message ->
        showCommonAlertDialog(
            message = message,
            onDismiss = remember(viewModel) { ChecklistItemClickHandler(viewModel, errorDialogMessage, 1) },
            type = DialogType.ERROR,
        )
    }
}
