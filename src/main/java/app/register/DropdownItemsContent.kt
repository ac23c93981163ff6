package app.register

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.components.PrimaryActionButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composer
import app.compose.composable
import elmemex.coolplanet.data.dto.BranchDto

// caseIndex selects which composable body this instance renders.
class DropdownItemsContent(
    val source: Any,
    val selection: Any,
    val expanded: MutableState<Boolean>,
    val caseIndex: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * This constructor always selects case 2, the permissions button. The other cases need the
     * primary constructor with an explicit index.
     */
    constructor(
        source: State<*>,
        expanded: MutableState<Boolean>,
        selection: MutableState<*>
    ): this(source, selection, expanded, 2)

    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {

        // source and selection are cast per case. Cases 0 and 3 expect a List<String>, case 1 a
        // State<List<BranchDto>>, and case 2 a State plus a MutableState. Anything else throws
        // ClassCastException.
        (p2 as Composer).composable {
        when(caseIndex){
            0 -> {
                val options = this.source as List<String>
                val vm = this.selection as UserFormViewModel
                val expanded = this.expanded

                options.forEach {
                    DropdownMenuItem(
                        text = {
                            Text(it)
                        },
                        onClick = {
                            expanded.value = false
                            vm.updateGender(it)
                        }
                    )
                }
            }

            1 -> {
                val options = this.source as State<List<BranchDto>>
                val vm = this.selection as UserFormViewModel
                val expanded = this.expanded

                // Reading options.value ties the item list to the branch State. An empty list
                // renders no items.
                options.value.forEach {
                    DropdownMenuItem(
                        text = {
                            Text(it.branchName ?: "")
                        },
                        onClick = {
                            expanded.value = false
                            vm.updateBranch(it)
                        }
                    )
                }
            }

            2 -> {
                val source = this.source as State<*>
                val selection = this.selection as MutableState<Any?>
                val expanded = this.expanded

                // The click copies source.value into selection before setting expanded to true, so
                // anything reacting to expanded already sees the new selection.
                PrimaryActionButton(
                    text = "USER PERMISSIONS",
                    onClick = {
                        selection.value = source.value
                        expanded.value = true
                    },
                    modifier = Modifier.fillMaxWidth(),
                    containerColor = Color(0xFF3F51B5)
                )
            }

            else -> {
                // Rows are plain clickable Text. Because padding comes after clickable, the 16dp
                // padding is inside the touch area.
                val options = this.source as List<String>
                val onValueChange = this.selection as (String) -> Unit
                val expanded = this.expanded

                options.forEach {
                    Text(
                        text = it,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Unlike cases 0 and 1, the callback runs before the menu closes.
                                onValueChange.invoke(it)
                                expanded.value = false
                            }
                            .padding(16.dp)
                    )
                }
            }
        }
        }
        return Unit
    }
}
