/*
 * Renders a checklist screen as a padded content lambda: a loading placeholder while loading,
 * otherwise a header, then either an error message or a horizontal row of item cards above a card
 * hosting ScreenContent. Every input comes in as a State held by the caller, so reading .value
 * inside invoke makes the body recompose when those values change. The instance keeps no state of
 * its own and passes the MutableStates and list states it is given straight through. An offline
 * banner is laid over the bottom whenever isOnline is false and loading has finished.
 */
package app.checklist3

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.checklist.ui.ChecklistItemDetailHeader
import app.ui.components.LoadingState
import app.ui.screens2.ScreenContent
import theme.AppColors
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.UserDto

/**
 * Implementing the composable function type lets an instance be passed directly where a
 * (PaddingValues) -> Unit content slot is expected.
 */
class ChecklistScreenContent(
    private val isLoading: State<Boolean>,
    private val title: String,
    private val subtitle: String,
    private val tag: String,

    private val user: State<UserDto>,
    private val userRole: State<String>,
    private val progress: State<Double>,
    private val error: State<String?>,
    private val rowHeight: Dp,
    private val showItems: State<Boolean>,
    private val listState: LazyListState,
    private val itemsState: State<List<ChecklistItemDetailData?>>,
    private val itemRenderer: @Composable (ChecklistItemDetailData?) -> Unit,
    private val selectedItem: State<ChecklistItemDetailData?>,
    private val itemsData: TordaRaReviewViewModel,
    private val scrollState: LazyListState,
    private val showDetails: State<String?>,
    private val showDialog: State<Boolean>,
    private val isSaving: State<Boolean>,
    private val stepNames: Map<String, State<String>>,
    private val isDeleting: State<Boolean>,
    private val isRefreshing: State<Boolean>,
    private val editingState: MutableState<AuditQuestionDetailData?>,
    private val selectedState: MutableState<AuditQuestionDetailData?>,
    private val isOnline: State<Boolean>,
) : @Composable (PaddingValues) -> Unit {


    /**
     * p1 is the inset padding from the host, and it is applied to both the content column and the
     * offline banner box so neither is drawn under the host's reserved areas.
     */
    @Composable
    override fun invoke(p1: PaddingValues) {
        // While loading, nothing else is composed, not even the offline banner, because the banner
        // sits in the else branch.
        if (isLoading.value) {
            LoadingState()
        } else {
            // Real content
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(p1)  // ✅ Apply  Scaffold padding

                    .padding(horizontal = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header keeps its own 16dp side padding because the outer column uses none,
                // which lets the card row below run edge to edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ChecklistItemDetailHeader(
                        title = title,
                        user = user.value,
                        subtitle = subtitle,
                        tag = tag,
                        userRole = userRole.value,
                        progress = progress.value
                    ,)
                }
                // The header stays visible whether or not an error is set, and this box switches
                // between the error text and the main content.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A non-null error hides both the card row and ScreenContent, and the text is
                    // centred in the space left under the header.
                    if (error.value != null) {
                        /** Error Message **/
                        Text(
                            text = error.value ?: "An unknown error occurred",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.Red,
                            textAlign = TextAlign.Center,)
                    }
                    else{
                        /** Screen Content  **/
                        Column(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            /** Row with cards **/
                            if (showItems.value) {
                                // rowHeight fixes the height of the card row, and the LazyRow
                                // fills it, so each rendered card has to fit within that height.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(rowHeight),
                                    contentAlignment = Alignment.TopStart
                                ) {

                                    // Keys prefer stepName, then the item's index as text, then a
                                    // position-based fallback. For example, an item at position 5
                                    // with no stepName and index 3 gets key "3", and a null item
                                    // at position 5 gets "unknown-5". Lazy list keys must be
                                    // unique, so a stepName that matches another item's key text
                                    // would clash. All items share one content type so
                                    // compositions can be reused across cards.
                                    LazyRow(
                                        modifier = Modifier.fillMaxSize(),
                                        state = listState,
                                        contentPadding = PaddingValues(horizontal = 16.dp),
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalAlignment = Alignment.Top,
                                        content = {
                                            items(
                                                itemsState.value.size,
                                                key = { index -> itemsState.value[index]?.stepName
                                                    ?: itemsState.value[index]?.index?.toString() ?: "unknown-$index"
                                                },
                                                contentType = { "card" },
                                            ) { i ->
                                                itemRenderer(
                                                    itemsState.value[i]
                                                )
                                            }
                                        }
                                    )
                                }
                            }



                            // When showItems is false, the card moves up to sit directly under the
                            // header and still fills the width inside 16dp padding on every side.
                            Card(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                shape = RoundedCornerShape(11.dp),
                                colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
                                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                            ) {



                                // ScreenContent gets the view model and the caller's MutableStates
                                // unchanged, so any change it writes to editingState or
                                // selectedState is seen by whoever created them.
                                ScreenContent(
                                    /** =========== Screen Content ===========**/

                                    items = itemsData,
                                    scrollState = scrollState,
                                    showDetails = showDetails,
                                    showDialog = showDialog,
                                    isSaving = isSaving,
                                    stepNames = stepNames,
                                    isDeleting = isDeleting,
                                    isRefreshing = isRefreshing,

                                    editingState = editingState,
                                    selectedState = selectedState

                                )
                            }
                        }
                    }

                }
            }

            // This check comes after the content so the banner is emitted last, and the log call
            // runs on every composition pass while offline.
            if (isOnline.value ==false ) {
                Log.d("Menu Screen", "No Internet Connection")

                // The transparent full-size box only places the banner at the bottom centre inside
                // the host padding and adds no visible background of its own.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(p1)
                        .background(Color.Transparent),
                    contentAlignment = Alignment.BottomCenter
                ) {

                    // Red at 80% opacity lets some of the content behind show through the banner.
                    Text(
                        text = "No Internet Connection",
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Red.copy(alpha = 0.8f))
                            .padding(vertical = 8.dp),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }

            }
        }
    }

}
