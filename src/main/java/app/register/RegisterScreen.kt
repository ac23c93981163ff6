/*
 * Builds the registration form screen by reading the form fields, theme, options result and status
 * from UserFormViewModel's flows as Compose state. It draws a themed background, then a
 * transparent Scaffold whose content comes from RegisterScreenContent. That content receives the
 * State objects and the remembered flags, so it can set showDatePicker or showConfirm to bring up
 * the date picker or the confirm dialog. The result state drives what happens next: IdleState
 * calls onSuccess, ErrorResult2 opens an error dialog, and LoadingResult2 covers the screen with a
 * spinner.
 */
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
import theme.AppColors
import androidx.navigation.NavController
import app.checklist2.ErrorResult2
import app.checklist2.IdleState
import app.checklist2.LoadingResult2
import app.compose.asContent
import java.util.Calendar
import app.ui.components.DialogType

@Composable
fun RegisterScreen(
    navController: NavController,
    viewModel: UserFormViewModel = hiltViewModel(),
    onSuccess: () -> Unit, showBackButton: Boolean,
    onBack: () -> Unit
) {
    // The State object is kept as well as the delegated value, because RegisterScreenContent takes
    // the State itself while the background only needs the current theme.
    val themeState = viewModel.themeFlow.collectAsState()
    val theme by themeState
    val firstName = viewModel.firstNameFlow.collectAsState()
    val lastName = viewModel.lastNameFlow.collectAsState()
    val contactNo = viewModel.contactNoFlow.collectAsState()
    val nic = viewModel.nicFlow.collectAsState()
    val dob = viewModel.dobFlow.collectAsState()
    val gender = viewModel.genderFlow.collectAsState()
    val selectedUserType = viewModel.userTypeFlow.collectAsState()
    val selectedBranch = viewModel.branchFlow.collectAsState()
    // Local UI flags are remembered so they survive recomposition; they are not stored in the view
    // model.
    val showDialog = remember { mutableStateOf(false) }
    // The State object is passed to the content, and the delegated value feeds the effect below
    // and the busy check.
    val resultState = viewModel.optionsFlow.collectAsState()
    val result by resultState
    val context = LocalContext.current
    val loginStatus = viewModel.statusFlow.collectAsState()

    val showConfirm = remember { mutableStateOf(false) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showDropdown = remember { mutableStateOf(false) }

    val genders = listOf("Male", "Female")
    // The device ID is read once for as long as this call stays in the composition, and it falls
    // back to "N/A" when the lookup returns null.
    val deviceId = remember {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "N/A"
    }
    val errorDialogMessage = remember { mutableStateOf<String?>(null) }

    // Keyed on result, this effect runs on first composition and again on each change of result.
    LaunchedEffect(result) {
        when (val current = result) {
            is IdleState -> onSuccess()
            is ErrorResult2 -> errorDialogMessage.value = current.message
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

        Scaffold(
            topBar = ScreenContent(navController, onBack, showBackButton, 0).asContent(),
            containerColor = Color.Transparent,
            content = {
                RegisterScreenContent(
                    showDropdown,
                    showDatePicker,
                    showDialog,
                    showConfirm,
                    selectedBranch,
                    loginStatus,
                    selectedUserType,
                    firstName,
                    lastName,
                    nic,
                    contactNo,
                    dob,
                    gender,
                    resultState,
                    themeState,
                    viewModel,
                    genders,
                )(it)
            })
    }

    // While the flag is true, a DatePickerDialog preset to today is shown.
    if (showDatePicker.value) {
        // With viewModel as the key, the listener is made again only if the view model instance
        // changes.
        val dateSetListener = remember(viewModel) { DateSetListener(viewModel, showDatePicker, 0) }
        val dismissListener = remember { DialogDismissListener(showDatePicker, 0) }
        // Shown once each time the flag turns true; the listeners set it back to false.
        LaunchedEffect(Unit) {
            Log.d("RegisterScreen", "showDatePicker is true. Creating DatePickerDialog.")
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so on 5 March it passes 2
            // and the dialog opens on March.
            val calendar = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                context,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            // Without this listener, closing the dialog without picking a date would leave the
            // flag true.
            datePickerDialog.setOnDismissListener(dismissListener)
            datePickerDialog.show()
        }
    }

    // The overlay shows only while result is LoadingResult2, and any other result hides it.
    val isBusy = (result is LoadingResult2)

    if (isBusy) {
        // The half-transparent black layer covers the whole screen behind the spinner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppColors.primary)
        }
    }

    if (showConfirm.value) {
        // register is invoked only when the user confirms; cancelling or dismissing just clears
        // showConfirm.
        val register = remember(viewModel) { ClearFieldAction(viewModel, deviceId, showConfirm, 1) }
        showCommonAlertDialog(
            message = "Are you sure you want to request register?",
            confirmButtonText = "Yes",
            dismissButtonText = "No",
            onConfirm = { register.invoke() },
            onCancel = { showConfirm.value = false },
            onDismiss = { showConfirm.value = false },
            type = DialogType.CONFIRMATION
        )
    }

    // The error dialog stays while the message is non-null, and dismissing it goes through
    // ScreenAction, which is given errorDialogMessage.
    errorDialogMessage.value?.let { message ->
        val dismissError = remember(viewModel) { ScreenAction(viewModel, errorDialogMessage, 1) }
        showCommonAlertDialog(
            message = message,
            onDismiss = { dismissError.invoke() },
            type = DialogType.ERROR,
        )
    }
}
