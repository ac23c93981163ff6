package app.tordara

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import elmemex.coolplanet.data.dto.CompanyTheme
import elmemex.coolplanet.data.dto.DisplayableAuditDate

/**
 * The audit dates screen's body under its top bar: the store and branch, the month (a tap opens
 * the month picker through [showDialog]), the number of visits, and one row per audit date. A row
 * tap opens the date's action plan: the approve screen in the manager flow, the start screen
 * otherwise (ActionPlanClickAction builds both routes).
 */
@Composable
fun TordaRaReviewViewModel2(
    companyId: Long,
    storeCode: String,
    storeName: String,
    branchId: Int,
    navigationHost: NavHostController,
    isLoading: Boolean,
    displayDate: String,
    visitsCount: Int,
    auditDates: List<DisplayableAuditDate>,
    companyTheme: CompanyTheme,
    errorMessage: String?,
    displayBranchName: String,
    decodedStoreName: String,
    isManagerFlow: Boolean,
    showDialog: MutableState<Boolean>,
) {
    // The route's layer, store code and name, and branch go into the action plan route
    val clickAction = remember(isManagerFlow, navigationHost, companyId, storeCode, storeName, branchId) {
        ActionPlanClickAction(isManagerFlow, navigationHost, companyId, storeCode, storeName, branchId.toLong())
    }
    LazyColumn(
        // Below the Scaffold's top bar, which this body is drawn under
        modifier = Modifier.fillMaxSize().padding(top = 72.dp, start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(
                text = decodedStoreName,
                style = MaterialTheme.typography.titleLarge.copy(
                    color = companyTheme.textColor, fontWeight = FontWeight.Bold, fontSize = 18.sp,
                ),
            )
            if (displayBranchName.isNotEmpty()) {
                Text(text = displayBranchName, color = companyTheme.textColor.copy(alpha = 0.8f), fontSize = 14.sp)
            }
            Text(
                text = displayDate,
                style = MaterialTheme.typography.titleSmall.copy(
                    color = companyTheme.textColor, fontWeight = FontWeight.Medium,
                    textDecoration = TextDecoration.Underline,
                ),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).clickable { showDialog.value = true },
            )
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "Visits ($visitsCount)",
                    color = companyTheme.textColor, fontWeight = FontWeight.Bold, fontSize = 16.sp,
                )
            }
        }
        when {
            isLoading -> item {
                Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = companyTheme.primaryColor)
                }
            }
            errorMessage != null -> item {
                Text(text = errorMessage, color = Color.Red, modifier = Modifier.padding(8.dp))
            }
            auditDates.isEmpty() -> item {
                Text(
                    text = "No audits in this month",
                    color = companyTheme.textColor,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                )
            }
            // Numbered from 1; the action plan route takes the row's date
            else -> itemsIndexed(auditDates) { index, date ->
                TordaRaDateRow(companyTheme, date, index + 1) { clickAction.invoke(it.date) }
            }
        }
    }
}

/** A date row's content: its number, the formatted date, the day's task counts and last submission. */
@Composable
fun ColumnScope.DateRowContent(index: Int, formattedDate: String, date: DisplayableAuditDate, companyTheme: CompanyTheme) {
    TordaRaDateRow(companyTheme, index, formattedDate, date).invoke(this)
}
