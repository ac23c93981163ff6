/*
 * Shows the audit dates recorded for one store branch in a chosen month, drawn as themed cards
 * over a background image. TordaRaListScreen collects loading, error, month, date-list and theme
 * state from MonthFilterViewModel and the current user from DashboardViewModel. It reloads the
 * review whenever branch, company or month changes. It passes the derived values to
 * TordaRaReviewViewModel2 inside a Scaffold. The showDialog state is shared between that content,
 * the date picker listeners and this screen, which shows the picker while it is true.
 * TordaRaDateRow reformats one date and hands layout to DateRowContent.
 */
package app.tordara

import android.app.DatePickerDialog
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.menu.ScreenContentLambda
import app.compose.asContent
import flow.AppFlow
import androidx.navigation.NavHostController
import app.register.DialogDismissListener
import app.viewmodel.DashboardViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import elmemex.coolplanet.R
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.DisplayableAuditDate

@Composable
fun TordaRaDateRow(
    theme: CompanyTheme,
    date: DisplayableAuditDate,
    index: Int,
    onClick: (DisplayableAuditDate) -> Unit
) {
    // Both formatters are remembered so they are built once per row, not on every recomposition.
    val originalFormat = remember { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }
    val targetFormat = remember { SimpleDateFormat("yyyy - MMM - dd", Locale.getDefault()) }

    // Recomputed only when the raw date string changes; for example "2024-03-05" becomes "2024 -
    // Mar - 05" in an English locale, and a parse failure or null result gives "N/A".
    val formattedDate = remember(date.date) {
        try {
            originalFormat?.parse(date.date)?.let { targetFormat?.format(it) } ?: "N/A"
        } catch (e: Exception) {
            "N/A"
        }
    }

    // Keyed on onClick and date so the clickable modifier gets the same lambda until either of
    // them changes.
    val handleClick = remember(onClick, date) {
        {
            onClick(date)
        }
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = handleClick
            ),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        DateRowContent(
            index = index,
            formattedDate = formattedDate,
            date = date,
            companyTheme = theme
        )
    }
}

@Composable
fun TordaRaListScreen(
    companyId: Long,
    storeCode: String,
    storeName: String,
    branchId: Long,
    appFlowName: String?,
    navigationHost: NavHostController,
    viewModel: MonthFilterViewModel = viewModel(),
    dashboardViewModel: DashboardViewModel = viewModel()
) {
    // The user is needed for the fallback app flow and for looking up the branch name.
    @Suppress("UNCHECKED_CAST") val currentUser by (dashboardViewModel.detailFlow as kotlinx.coroutines.flow.StateFlow<elmemex.coolplanet.data.dto.UserDto?>).collectAsState()
    val isLoading by viewModel.loadingFlowReadOnly.collectAsState()
    val errorMessage by viewModel.errorFlowReadOnly.collectAsState()
    val selectedMonth by viewModel.monthFlowReadOnly.collectAsState()
    val auditDates by viewModel.selectedFilterReadOnly.collectAsState()
    val companyTheme by viewModel.themeReadOnly.collectAsState()

    // Resolve AppFlow from navigation param, fall back to logged-in user's flow
    val resolvedAppFlow = remember(appFlowName) {
        // A missing or unknown flow name yields null instead of throwing, which lets the next line
        // fall back to the user's flow.
        appFlowName?.let { name -> runCatching { AppFlow.valueOf(name) }.getOrNull() }
    }
    val appFlow = resolvedAppFlow ?: currentUser?.getAppFlow()
    // False when neither the parameter nor the user supplies a flow.
    val isManagerFlow = appFlow == AppFlow.MANAGER_FLOW

    // Turns '+' back into spaces, for example "Main+Street" becomes "Main Street".
    val decodedStoreName = storeName.replace('+', ' ')

    // Narrowed to Int so it can be compared with the branchId values in the user's branch list; an
    // unknown branch or a missing user gives an empty name.
    val selectedBranchId = branchId.toInt()
    val displayBranchName = currentUser?.branches?.find { it.branchId == selectedBranchId }?.branchName.orEmpty()

    // For example "2024-03-01" becomes "Mar/2024"; no month gives an empty string, and a parse
    // error is logged and also gives an empty string.
    val displayDate = remember(selectedMonth) {
        if (selectedMonth == null) {
            ""
        } else {
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val outputFormat = SimpleDateFormat("MMM/yyyy", Locale.getDefault())
                // If parse returns null, the current date is shown instead.
                outputFormat.format(inputFormat.parse(selectedMonth) ?: Date())
            } catch (e: Exception) {
                Log.e("TordaRaReviewScreen", "Date parsing error for display: ${e.message}")
                ""
            }
        }
    }
    val showDialog = remember { mutableStateOf(false) }

    // One visit per audit date entry; completed tasks are summed across all entries.
    val visitsCount = auditDates.size
    val finishedTasksCount = auditDates.sumOf { it.completedTasks }


    // Restarts whenever any key changes and cancels the previous run, so picking a new month
    // triggers a fresh load for that month.
    LaunchedEffect(branchId, companyId, selectedMonth) {
        loadAuditReview(
            viewModel = viewModel,
            branchId = branchId,
            companyId = companyId,
            selectedMonth = selectedMonth // Directly use the collected state
        )
    }

    val context = LocalContext.current
    if (showDialog.value) {
        // Starts at the current time and moves to the selected month when it parses; on failure it
        // keeps the current time. It is remembered only while the dialog branch stays in
        // composition.
        val calendar: Calendar = remember { Calendar.getInstance().apply {
            selectedMonth?.let { dateStr ->
                try {
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    this.time = sdf.parse(dateStr) ?: Date() // Parse the selectedMonth string
                } catch (e: Exception) {
                    Log.e("TordaRaReviewScreen", "Error setting calendar time: ${e.message}")
                }
            }
        } }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val dateSetListener =
            remember(calendar, viewModel) {
                DatePickerListener(
                    calendar,
                    viewModel,
                    showDialog, 1
                )
            }

        val onDismissListener =
            remember { DialogDismissListener(showDialog, 1) }


        // Wrapping in remember builds and shows the dialog once each time this branch enters
        // composition, not on every recomposition; after showDialog turns false and back to true,
        // a new dialog is created.
        remember {
        DatePickerDialog(
            context,
            R.style.MyDatePickerDialogTheme, // Apply the custom theme
            dateSetListener,
            year,
            month,
            day
        ).apply {
            setOnDismissListener(onDismissListener)
            show() // Show immediately
        }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The theme's background is cropped to fill the screen behind the transparent Scaffold.
        Image(
            painter = painterResource(companyTheme.innerPageBackgroundDrawableRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // A transparent container lets the background image show through, and the content receives
        // the same showDialog state that the picker branch above reads.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                ScreenContentLambda(
                    navigationHost, 3
                ).asContent()()
            },
            containerColor = Color.Transparent,
                content = {
                    TordaRaReviewViewModel2(
                        companyId, storeCode, storeName, branchId.toInt(),
                        navigationHost,
                        isLoading,
                        displayDate,
                        visitsCount,
                        auditDates,
                        companyTheme,
                        errorMessage,
                        displayBranchName,
                        decodedStoreName,
                        isManagerFlow,
                        showDialog
                    )
                })

    }
}
