package androidx.compose.foundation.lazy.layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import elmemex.coolplanet.data.dto.HomeItemData
import theme.AppTypography

/**
 * List contents R8 merged into one class ([kind] picks the body). Kind 15: the home body of
 * app.checklist.user.ComposeContentLambda (tag 2): the title, then a card per home item whose tap
 * opens the route its title names (as the home screen's FeatureContent does). The third slot
 * (the home filter state) is not read here.
 */
class j_2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            15 -> {
                val title = first as String
                val items = second as State<List<HomeItemData>>
                val navigator = fourth as NavHostController
                scope.item { Text(title, style = AppTypography.titleLarge, color = Color.White) }
                scope.items(items.value) { item ->
                    Card(onClick = { navigator.navigate(item.title) }, modifier = Modifier.fillMaxWidth()) {
                        Text(item.title, modifier = Modifier.padding(16.dp))
                    }
                }
            }
        }
    }
}
