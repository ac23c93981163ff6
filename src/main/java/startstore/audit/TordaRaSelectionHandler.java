/*
 * A one-argument callback bound to a StartTordaRaViewModel whose kind decides how the argument is
 * used. It can submit a checklist item, pass a string to SuspendTaskRunner, toggle a responsible
 * user group, store a deadline date, validate and launch a delegation, or filter the task list by
 * time slot. The group and deadline kinds write _sectionsExpanded and _toastMessage, which the
 * delegation kind reads back together with _pendingUpdate and _selectedTaskId, so those selections
 * must be made before a delegation is submitted. Coroutines are launched in the view model's scope
 * and never awaited.
 */
package startstore.audit;

import android.util.Log;

import androidx.lifecycle.ViewModelKt;

import app.menu.SuspendTaskRunner;
import app.checklist2.SortComparator;
import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.functions.Function1;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;
import elmemex.coolplanet.data.dto.UserGroupDto;

public final class TordaRaSelectionHandler implements Function1 {
    public final int kind;
    public final StartTordaRaViewModel viewModel;

    public TordaRaSelectionHandler(StartTordaRaViewModel startTordaRaViewModel, int kind) {
        this.kind = kind;
        this.viewModel = startTordaRaViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch returns Unit. Each cast throws ClassCastException when obj is not the type
        // that branch expects.
        switch (this.kind) {
            // The item is passed to SubmitChecklistItem together with true and three nulls, and
            // the handler does not wait for the launched coroutine.
            case 0: {
                ChecklistItemDetailData checklistItem = (ChecklistItemDetailData) obj;
                StartTordaRaViewModel model = this.viewModel;
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new SubmitChecklistItem(model, checklistItem, true, null, null, null));
                return Unit.INSTANCE;
            }
            case 1: {
                String task = (String) obj;
                StartTordaRaViewModel model = this.viewModel;
                // The string is handed to SuspendTaskRunner along with the model and the value 5.
                BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new SuspendTaskRunner(task, null, model, 5));
                return Unit.INSTANCE;
            }
            case 2: {
                UserGroupDto group = (UserGroupDto) obj;
                int groupId = group.getGroupId();
                StartTordaRaViewModel model = this.viewModel;
                MutableStateFlow selectedGroups = model._sectionsExpanded;
                // The group is looked up by id in _completedItems, and the instance from that
                // list, not the argument, is what gets stored; if no entry has the id, the
                // selection stays unchanged and nothing is logged.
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
                            if (((UserGroupDto) selectedIterator.next()).getGroupId() == userGroupDto.getGroupId()) {
                                // Removal keeps every group whose id differs, so all duplicates of
                                // the clicked id go: with [1, 2, 2] selected, clicking 2 gives
                                // [1].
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
                    // Still null means no selected group had the id, so plus appends it to a new
                    // list: [1] becomes [1, 3] when 3 is clicked.
                    if (updatedGroups == null) {
                        updatedGroups = CollectionsKt.plus((Collection) current, userGroupDto);
                    }
                    selectedGroups.setValue(updatedGroups);
                    // Only the group names are collected, for the log line below.
                    ArrayList groupNames = new ArrayList(updatedGroups.size());
                    Iterator namesIterator = updatedGroups.iterator();
                    while (namesIterator.hasNext()) {
                        groupNames.add(((UserGroupDto) namesIterator.next()).getGroupName());
                    }
                    Log.d("StartTordaRaViewModel", "User group selection updated: " + groupNames);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                LocalDate dateForTimestamp = (LocalDate) obj;
                // The picked date goes into _toastMessage, which the delegation kind reads back as
                // the deadline.
                this.viewModel._toastMessage.setValue(dateForTimestamp);
                Log.d("StartTordaRaViewModel", "Deadline selected: " + dateForTimestamp);
                return Unit.INSTANCE;
            }
            case 4: {
                String comment = (String) obj;
                StartTordaRaViewModel model = this.viewModel;
                MutableStateFlow pendingDialog = model._pendingDialog;
                // All inputs are read before validation, and the checks run in a fixed order so
                // that only the first failure sets its message in _pendingDialog. For example,
                // with no groups and no deadline, only the group message appears.
                String taskId = (String) model._pendingUpdate.getValue();
                List groups = (List) model._sectionsExpanded.getValue();
                LocalDate deadline = (LocalDate) model._toastMessage.getValue();
                if (taskId == null) {
                    pendingDialog.getClass();
                    pendingDialog.setValue("No task selected for delegation");
                } else {
                    ChecklistItemDetailData item = (ChecklistItemDetailData) model._selectedTaskId.getValue();
                    if (item == null) {
                        pendingDialog.getClass();
                        pendingDialog.setValue("Task data is missing for delegation. Please reload the screen.");
                        Log.e("StartTordaRaViewModel", "Item data is null when submitting delegation for taskId: ".concat(taskId));
                    } else if (groups.isEmpty()) {
                        pendingDialog.getClass();
                        pendingDialog.setValue("Please select at least one responsible group");
                    } else if (deadline == null) {
                        pendingDialog.getClass();
                        pendingDialog.setValue("Please select a deadline");
                    } else if (StringsKt.isBlank(comment)) {
                        pendingDialog.getClass();
                        pendingDialog.setValue("Please provide a comment for delegation");
                    } else {
                        // The comment is set on the item object held in _selectedTaskId itself.
                        // _showWarning is set true and the dialog message is cleared before
                        // DelegateTask is launched with the groups, deadline, task id and item.
                        item.setComment(comment);
                        model._showWarning.setValue(Boolean.TRUE);
                        pendingDialog.setValue(null);
                        BuildersKt.launch(ViewModelKt.getViewModelScope(model), EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new DelegateTask(groups, deadline, model, taskId, item, null, 0));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                String slot = (String) obj;
                StartTordaRaViewModel model = this.viewModel;
                // The slot is stored first. An empty slot keeps every task, any other slot keeps
                // only tasks whose scheduledTime equals it exactly, and tasks without a time are
                // dropped.
                model._selectedItem.setValue(slot);
                MutableStateFlow taskItems = model._taskItems;
                // The count before filtering is taken for the log: three tasks timed 09:00, 10:00
                // and none, filtered by 09:00, log 3 tasks and a result of 1.
                int size = ((List) taskItems.getValue()).size();
                List filteredTasks = (List) taskItems.getValue();
                filteredTasks.getClass();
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
                Log.d("StartTordaRaViewModel", "filterAndDisplayTasks: filtering " + size + " tasks with timeSlot=" + slot + ", result: " + filteredSize + " tasks");
                // This filter path sorts with SortComparator(8), while the reset path re-sorts
                // with SortComparator(8) too (both by item order).
                List sortedTasks = CollectionsKt.toList(CollectionsKt.sortedWith((Iterable) filteredTasks, new SortComparator(8)));
                // The filtered, sorted list replaces _allTasks while _taskItems keeps the full
                // list, so a later slot filters from all tasks again.
                MutableStateFlow allTasks = model._allTasks;
                allTasks.getClass();
                allTasks.setValue(sortedTasks);
                Log.d("StartTordaRaViewModel", "_taskItems updated with " + sortedTasks.size() + " tasks");
                // Tasks are grouped by the name() of their status in first-seen order; only the
                // per-status counts are used, and only in the log.
                LinkedHashMap tasksByStatus = new LinkedHashMap();
                for (Object task : (Iterable) sortedTasks) {
                    String name = ((ChecklistItemDetailData) task).getStatus().name();
                    Object statusTasks = tasksByStatus.get(name);
                    if (statusTasks == null) {
                        statusTasks = new ArrayList();
                        tasksByStatus.put(name, statusTasks);
                    }
                    ((List) statusTasks).add(task);
                }
                Map statusCounts = new LinkedHashMap(tasksByStatus.size());
                for (Map.Entry entry : (Set<Map.Entry>) tasksByStatus.entrySet()) {
                    statusCounts.put(entry.getKey(), ((List) entry.getValue()).size());
                }
                Log.d("StartTordaRaViewModel", "Status distribution after filter: " + statusCounts);
                // updateProgress runs after _allTasks holds the filtered list.
                model.updateProgress();
                return Unit.INSTANCE;
            }
        }
    }
}
