/*
 * Builder lambda for a LazyColumn that is invoked with the LazyListScope and adds items read from
 * two State values, either one profile item or two headed lists, depending on kind.
 */
package app.ui.screens

import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.menu.ListIndexAction
import app.ui.sync.ItemContentLambda
import app.ui.sync.SyncListHeaders

class ListBuilder(
    private val state1: State<Any?>,
    private val state2: State<Any?>,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val listScope = p1 as LazyListScope
                Log.d("ProfileScreen", "User: ${state1.value as String?}")
                // ProfileContent receives state2 as the user and state1 as the name, matching the
                // string logged above, and it is invoked with this item's scope.
                listScope.item {
                    ProfileContent(
                        userState = state2,
                        nameState = state1,
                        kind = 1
                    ).invoke(this)
                }
            }
            else -> {
                val listScope = p1 as LazyListScope
                listScope.item(content = SyncListHeaders.firstHeader)
                // Both state values must be non-null lists when the builder runs, or the casts
                // throw; the item count and each item's content come from the list read here.
                val sizeList = state1.value as List<*>
                listScope.items(
                    count = sizeList.size,
                    contentType = ListIndexAction(sizeList, 7),
                    itemContent = { ItemContentLambda(sizeList, 0)(this, it) }
                )
                listScope.item(content = SyncListHeaders.secondHeader)
                val selectedList = state2.value as List<*>
                listScope.items(
                    count = selectedList.size,
                    contentType = ListIndexAction(selectedList, 8),
                    itemContent = { ItemContentLambda(selectedList, 1)(this, it) }
                )
            }
        }
    }
}
