package app.register

import androidx.lifecycle.ViewModel
import app.checklist.ui.ChecklistItemDetailViewModel
import app.checklist3.ChecklistViewModel
import app.tasks.StartActionPlanViewModel
import app.viewmodel.DashboardViewModel
import startstore.audit.StartTordaRaViewModel
/* out with kind 2: branch.BranchViewModel is missing
import branch.BranchViewModel
*/
import kotlinx.coroutines.flow.FlowCollector
import ui.home.HomeViewModel
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.SyncProgress

// Forwards collected flow values into the state of the view model selected by [kind].
internal class ValueSink(
    private val target: ViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Each branch casts target and value to the types its kind expects, so a mismatched kind and
     * view model throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            /* out: kind 0 sorts with app.register.SortComparator, out of the build (its sort types are missing);
            RegisterBranches.kt does this kind's work
            0 -> {
                // A null list becomes an empty list, and "Test Branch" entries are dropped before
                // sorting.
                val list = value as List<BranchDto>?
                val cleaned = list?.filter { it.branchName != "Test Branch" }
                    ?.sortedWith(SortComparator(0))?: emptyList()

                (target as UserFormViewModel).userTypeState.value = cleaned
            }
            */


            1 -> {
                // For kinds 1 to 5 a null value is ignored, so the previous state is kept.
                val name = value as String?
                name?.let {
                    (target as StartActionPlanViewModel).displayName.value = it
                }
            }

            /* out: kinds 2-5 write members no file has: branch.BranchViewModel (missing class),
            StartTordaRaViewModel.lastSyncStatus as a MutableStateFlow (read-only there),
            ChecklistItemDetailViewModel._locationNameState, ChecklistViewModel.statusLabel
            2 -> {
                val name = value as String?
                name?.let {
                    (target as BranchViewModel).branchName.value = it
                }
            }

            3 -> {
                val status = value as String?
                status?.let {
                    (target as StartTordaRaViewModel).lastSyncStatus.value = it
                }
            }

            4 -> {
                val name = value as String?
                name?.let {
                    (target as ChecklistItemDetailViewModel)._locationNameState.value = it
                }
            }

            5 -> {
                val label = value as String?
                label?.let {
                    (target as ChecklistViewModel).statusLabel.value = it
                }
            }
            */

            6 -> {
                // Unlike the string kinds, null is written through and replaces any earlier
                // timestamp.
                val timestamp = value as Long?
                (target as DashboardViewModel).errorState.value = timestamp
            }
            else -> {
                // This cast is non-null, so a null value throws here. For example, current 3 and
                // total 10 show "Sync in progress... 3/10".
                val progress = value as SyncProgress
                (target as HomeViewModel).syncProgressState.value =
                    "Sync in progress... ${progress.current}/${progress.total}"
            }
        }
    }
}
