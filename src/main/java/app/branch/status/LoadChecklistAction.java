/*
 * A no-argument callback that starts loading the checklist data. It runs only once the user
 * profile, the branch list and the current branch label are all available. It launches a
 * TaskSuspendAction in the view model's coroutine scope with the branch list, label, company id
 * and user id. The profile is only checked, never passed on.
 */
package app.branch.status;

import androidx.compose.runtime.State;
import androidx.lifecycle.ViewModelKt;

import java.util.List;

import app.tasks.TaskSuspendAction;
import app.ui.CoroutineLauncher;

import functions.ComposeFunction0;

import util.UnitValue;

public final class LoadChecklistAction implements ComposeFunction0 {
    public final List $branches;
    public final int $companyId;
    public final State $currentBranchLabel$delegate;
    public final DashboardViewModel $viewModel;
    public final String $userId;
    public final State $userProfile$delegate;

    /**
     * State objects are stored rather than their values, so each call reads the latest profile and
     * label.
     */
    public LoadChecklistAction(List branches, DashboardViewModel viewModel, int companyId, String userId, State userProfile, State currentBranchLabel) {
        this.$branches = branches;
        this.$viewModel = viewModel;
        this.$companyId = companyId;
        this.$userId = userId;
        this.$userProfile$delegate = userProfile;
        this.$currentBranchLabel$delegate = currentBranchLabel;
    }

    @Override
    public final Object invoke() {
        // Loads only once a user, at least one branch and a branch label are known
        if (this.$userProfile$delegate.getValue() != null && !this.$branches.isEmpty()
                && this.$currentBranchLabel$delegate.getValue() != null) {
            // The label is read again after its null check and cast to String for the task.
            String branchName = (String) this.$currentBranchLabel$delegate.getValue();
            List branchIds = this.$branches;
            DashboardViewModel viewModel = this.$viewModel;
            int companyId = this.$companyId;
            String userId = this.$userId;
            // Launching in viewModelScope ties the task to the view model, which cancels it when
            // the view model is cleared.
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                    new TaskSuspendAction(viewModel, userId, branchName, companyId, branchIds, null), 3);
        }
        return UnitValue.INSTANCE;
    }
}
