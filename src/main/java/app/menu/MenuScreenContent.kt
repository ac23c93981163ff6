/*
 * Renders a menu screen in Compose: a right-aligned title, then a box that shows a spinner while
 * loading, a red error message when one is set, or else a lazy list of menu rows built by
 * MenuItemsContent. The three State fields are read during composition, so changes to them
 * recompose it. A red "No Internet Connection" banner is drawn over the bottom of the same padded
 * area whenever isOnline is false.
 */
package app.menu

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.AppTitle
import flow.AppFlow
import androidx.navigation.NavHostController
import androidx.compose.foundation.lazy.LazyListScope
import elmemex.coolplanet.data.dto.MenuItemData

/**
 * Holds every input the screen needs as constructor properties; the screen is drawn by calling the
 * instance as a composable.
 */
class MenuScreenContent(
    val compact: Boolean,
    val title: String,
    val subtitle: String?,
    val items: List<MenuItemData>,
    val menuState: NavHostController,
    val itemCount: Int,
    val query: String,
    val status: AppFlow?,
    val entries: List<Int>,
    val isLoading: State<Boolean>,
    val errorMessage: State<String?>,
    val isOnline: State<Boolean>,
) {
    /**
     * The given padding values are applied to both the main column and the offline banner box, so
     * both stay inside the same insets.
     */
    @Composable
    operator fun invoke(values: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(values)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // In compact mode the subtitle is dropped and only the title is shown.
                if (compact) {
                    AppTitle(title = title, subtitle = null)
                } else {
                    AppTitle(title = title, subtitle = subtitle)
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The order of checks matters: loading takes priority over an error, and an error
                // over the list, so an error stays hidden while isLoading is true.
                if (isLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                } else if (errorMessage.value != null) {
                    // errorMessage.value is a State getter, so it is not smart-cast after the null
                    // check; the elvis gives message a non-null String type.
                    val message = errorMessage.value ?: "An unknown error occurred"
                    Text(
                        text = message,
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.Red,
                        textAlign = TextAlign.Center
                    )
                } else {
                    // The list lambda and its MenuItemsContent are rebuilt only when one of these
                    // nine keys changes; isLoading, errorMessage and isOnline are not keys, and
                    // entries are converted to strings.
                    val listContent: LazyListScope.() -> Unit = remember(
                        items, title, compact, menuState, itemCount, query, status, entries, subtitle
                    ) {
                        // MenuItemListBuilder mode 0 in Kotlin form: one row per item, keyed by its id.
                        val row = MenuItemsContent(items, title, compact, menuState, itemCount, query, status, entries.map { it.toString() }, subtitle)
                        ({ items(items.size, key = { items[it].id }) { index -> row.invoke(this, index) } })
                    }
                    // Rows are spaced 12dp apart, with 16dp of padding below the last row.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = listContent,
                    )
                }
            }
        }
        // The banner is composed after the column, so it is drawn on top of the list's bottom edge
        // rather than pushing it up.
        val offlineBannerVisible = isOnline.value.let { !it }
        if (offlineBannerVisible) {
            // This log runs on every recomposition while offline, not once per loss of connection.
            Log.d("Menu Screen", "No Internet Connection")
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(values)
                    .background(Color.Transparent),
                contentAlignment = Alignment.BottomCenter
            ) {
                Text(
                    text = "No Internet Connection",
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Red.copy(alpha = 0.8f))
                        .padding(vertical = 8.dp),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
