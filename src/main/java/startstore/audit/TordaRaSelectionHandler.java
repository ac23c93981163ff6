package startstore.audit;

import android.util.Log;

import androidx.compose.runtime.changelist.a_2;
import androidx.lifecycle.b1_2;

import app.menu.SuspendTaskRunner;
import app.register.SortComparator;
import app.ui.CoroutineLauncher;

import ba.c_2;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ka.l_2;

import util.v_2;

import o9.f0_2;
import o9.r_2;
import o9.s_2;

import pa.a1_2;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;
import elmemex.coolplanet.data.dto.UserGroupDto;

/**
 * Serves several callbacks of the audit screen from one class. The kind picks the branch, and any
 * kind other than 0 to 4 runs the time-slot filter.
 */
public final class TordaRaSelectionHandler implements c_2 {
    public final int kind;
    public final StartTordaRaViewModel viewModel;

    public TordaRaSelectionHandler(StartTordaRaViewModel startTordaRaViewModel, int kind) {
        this.kind = kind;
        this.viewModel = startTordaRaViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch returns v_2.a. Each cast throws ClassCastException when obj is not the type
        // that branch expects.
        switch (this.kind) {
            case 0: {
                ChecklistItemDetailData checklistItem = (ChecklistItemDetailData) obj;
                StartTordaRaViewModel model = this.viewModel;
                CoroutineLauncher.launch(b1_2.g(model), null, null, new SubmitChecklistItem(model, checklistItem, true, null, null, null), 3);
                return v_2.a;
            }
            case 1: {
                String task = (String) obj;
                StartTordaRaViewModel model = this.viewModel;
                CoroutineLauncher.launch(b1_2.g(model), null, null, new SuspendTaskRunner(model, task, null), 3);
                return v_2.a;
            }
            case 2: {
                UserGroupDto group = (UserGroupDto) obj;
                int groupId = group.getGroupId();
                StartTordaRaViewModel model = this.viewModel;
                a1_2 selectedGroups = model._sectionsExpanded;
                // The tapped group is looked up by id in _completedItems, and the first match
                // wins. When no group there has that id, neither the selection nor the log
                // changes.
                Iterator it = ((Iterable) model._completedItems.getValue()).iterator();
                Object match;
                while (true) {
                    if (!it.hasNext()) {
                        match = null;
                        break;
                    }
                    match = it.next();
                    if (((UserGroupDto) match).getGroupId() == groupId) {
                        break;
                    }
                }
                UserGroupDto userGroupDto = (UserGroupDto) match;
                if (userGroupDto != null) {
                    List current = (List) selectedGroups.getValue();
                    current.getClass();
                    Iterable iterable = (Iterable) current;
                    List updatedGroups = null;
                    // An already selected group is removed, any other group is added
                    if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                        Iterator selectedIterator = iterable.iterator();
                        while (selectedIterator.hasNext()) {
                            // Groups are matched by id, not by object identity. The removal copy
                            // drops every entry with that id, so duplicates leave together.
                            if (((UserGroupDto) selectedIterator.next()).getGroupId() == userGroupDto.getGroupId()) {
                                // A new list is built here rather than editing the list read from
                                // selectedGroups.
                                ArrayList arrayList = new ArrayList();
                                for (Object selected : iterable) {
                                    if (((UserGroupDto) selected).getGroupId() != userGroupDto.getGroupId()) {
                                        arrayList.add(selected);
                                    }
                                }
                                updatedGroups = arrayList;
                                break;
                            }
                        }
                    }
                    // Null here means no selected entry had the id, and an empty selection also
                    // ends up here.
                    if (updatedGroups == null) {
                        updatedGroups = r_2.R0((Collection) current, userGroupDto);
                    }
                    selectedGroups.k(null, updatedGroups);
                    // Names come from the list just stored, so the log shows the selection after
                    // the toggle.
                    ArrayList groupNames = new ArrayList(s_2.j0(updatedGroups, 10));
                    Iterator namesIterator = updatedGroups.iterator();
                    while (namesIterator.hasNext()) {
                        groupNames.add(((UserGroupDto) namesIterator.next()).getGroupName());
                    }
                    Log.d("StartTordaRaViewModel", "User group selection updated: " + groupNames);
                }
                return v_2.a;
            }
            case 3: {
                LocalDate dateForTimestamp = (LocalDate) obj;
                // The chosen deadline is kept in _toastMessage, and the delegation branch reads it
                // back as a LocalDate.
                this.viewModel._toastMessage.k(null, dateForTimestamp);
                Log.d("StartTordaRaViewModel", "Deadline selected: " + dateForTimestamp);
                return v_2.a;
            }
            case 4: {
                String comment = (String) obj;
                StartTordaRaViewModel model = this.viewModel;
                a1_2 pendingDialog = model._pendingDialog;
                String taskId = (String) model._pendingUpdate.getValue();
                List groups = (List) model._sectionsExpanded.getValue();
                LocalDate deadline = (LocalDate) model._toastMessage.getValue();
                // Checks run in this order and only the first failure is reported. With no task,
                // no group and no comment, the user sees only the missing-task message.
                if (taskId == null) {
                    pendingDialog.getClass();
                    pendingDialog.k(null, "No task selected for delegation");
                } else {
                    ChecklistItemDetailData item = (ChecklistItemDetailData) model._selectedTaskId.getValue();
                    if (item == null) {
                        pendingDialog.getClass();
                        pendingDialog.k(null, "Task data is missing for delegation. Please reload the screen.");
                        Log.e("StartTordaRaViewModel", "Item data is null when submitting delegation for taskId: ".concat(taskId));
                    } else if (groups.isEmpty()) {
                        pendingDialog.getClass();
                        pendingDialog.k(null, "Please select at least one responsible group");
                    } else if (deadline == null) {
                        pendingDialog.getClass();
                        pendingDialog.k(null, "Please select a deadline");
                    } else if (l_2.c0(comment)) {
                        pendingDialog.getClass();
                        pendingDialog.k(null, "Please provide a comment for delegation");
                    } else {
                        // The item handed to DelegateTask already carries the comment when the
                        // launch starts.
                        item.setComment(comment);
                        model._showWarning.k(null, Boolean.TRUE);
                        pendingDialog.j(null);
                        CoroutineLauncher.launch(b1_2.g(model), null, null, new DelegateTask(groups, deadline, model, taskId, item, null, 0), 3);
                    }
                }
                return v_2.a;
            }
            default: {
                String slot = (String) obj;
                StartTordaRaViewModel model = this.viewModel;
                // The slot is stored even when no task matches it.
                model._selectedItem.k(null, slot);
                a1_2 taskItems = model._taskItems;
                // The count is taken before filtering so the log can show both sizes. For example,
                // 12 tasks with 3 in the slot log 12 and then 3.
                int size = ((List) taskItems.getValue()).size();
                List filteredTasks = (List) taskItems.getValue();
                filteredTasks.getClass();
                // An empty slot keeps every task. Otherwise a task with a null scheduled time
                // never matches.
                if (slot.length() != 0) {
                    Iterable tasks = (Iterable) filteredTasks;
                    ArrayList matchingTasks = new ArrayList();
                    for (Object task : tasks) {
                        String scheduledTime = ((ChecklistItemDetailData) task).getScheduledTime();
                        if (scheduledTime != null && scheduledTime.equals(slot)) {
                            matchingTasks.add(task);
                        }
                    }
                    filteredTasks = matchingTasks;
                }
                int filteredSize = filteredTasks.size();
                Log.d("StartTordaRaViewModel", a_2.o(size, "filterAndDisplayTasks: filtering ", " tasks with timeSlot=", slot, ", result: ") + filteredSize + " tasks");
                // This filter path sorts with SortComparator(8), while the reset path re-sorts
                // with SortComparator(9).
                List sortedTasks = r_2.b1((Iterable) r_2.W0((Iterable) filteredTasks, new SortComparator(8)));
                a1_2 allTasks = model._allTasks;
                allTasks.getClass();
                allTasks.k(null, sortedTasks);
                Log.d("StartTordaRaViewModel", "_taskItems updated with " + sortedTasks.size() + " tasks");
                // Status groups keep the order in which names first appear, so statuses X, Y, X
                // give {X=2, Y=1}. Each task needs a non-null status, or getName throws.
                LinkedHashMap tasksByStatus = new LinkedHashMap();
                for (Object task : (Iterable) sortedTasks) {
                    String name = ((ChecklistItemDetailData) task).getStatus().getName();
                    Object statusTasks = tasksByStatus.get(name);
                    if (statusTasks == null) {
                        statusTasks = new ArrayList();
                        tasksByStatus.put(name, statusTasks);
                    }
                    ((List) statusTasks).add(task);
                }
                Map statusCounts = new LinkedHashMap(f0_2.J(tasksByStatus.size()));
                for (Map.Entry entry : (Set<Map.Entry>) tasksByStatus.entrySet()) {
                    statusCounts.put(entry.getKey(), ((List) entry.getValue()).size());
                }
                Log.d("StartTordaRaViewModel", "Status distribution after filter: " + statusCounts);
                // updateProgress runs only after _allTasks holds the new list.
                model.updateProgress();
                return v_2.a;
            }
        }
    }
}
