package app.register

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.compose.composable
import elmemex.coolplanet.data.dto.BranchDto

/** A branch menu item's label, the branch name (compiled form; [kind] 1 is the user update form's). */
class BranchLabelContent(private val branch: BranchDto, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composer.composable { Text(branch.branchName) }
    }
}
