package androidx.compose.foundation.lazy

import androidx.compose.runtime.MutableState
import app.checklist.user.UserFormViewModel
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.UserGroupDto

/**
 * The user update form's menu-item clicks (R8 merged them into one class; [kind] picks the body):
 * 7 picks a user group, 8 picks a branch; both close the menu.
 */
class j_2(
    private val viewModel: Any?,
    private val item: Any?,
    private val expanded: Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            7 -> {
                (viewModel as UserFormViewModel).onUserGroupSelected(item as UserGroupDto)
                (expanded as MutableState<Boolean>).value = false
            }
            8 -> {
                (viewModel as UserFormViewModel).onBranchSelected(item as BranchDto)
                (expanded as MutableState<Boolean>).value = false
            }
        }
    }
}
