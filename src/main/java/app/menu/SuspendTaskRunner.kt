package app.menu

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.datastore.preferences.core.edit
/* out with kinds 1, 2, 9 and else (Room / produceState internals under made-up names)
import androidx.lifecycle.p0_2
*/
import androidx.lifecycle.viewModelScope
/*
import androidx.room.f2_2
import androidx.room.g2_2
import androidx.room.s1
import androidx.room.t1_2
*/
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
/*
import androidx.room.x_2
import app.comparators.TaskComparator
*/
import app.data.entity.TaskWithDetails
/* NetworkResult is app.checklist2.UiResult (SuccessResult / ErrorResult / LoadingResult)
import app.data.network.NetworkResult
import app.data.remote.TaskApiClient
import app.data.repository.SaveUserJson
*/
import app.data.repository.UserPreferencesRepository
/*
import app.data.repository.dataStore
*/
import app.reminder.ReminderScheduler
import app.userlist.UserListViewModel
import app.userselect.TimeSlotTasksLoader
import app.userselect.UserSelectViewModel
import com.google.gson.Gson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import startstore.audit.StartTordaRaViewModel
import androidx.navigation.NavBackStackEntry
import app.checklist.TaskDao_Impl
import app.checklist2.ErrorResult
import app.checklist2.LoadingResult
import app.checklist2.SuccessResult
import app.data.entity.TaskEntity
import app.navigation.SelectorLambda
import elmemex.coolplanet.data.dto.ApiResponse
import elmemex.coolplanet.data.dto.GroupDto
import elmemex.coolplanet.background.MyAlarmReceiver
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.ChecklistInstance
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.MenuItemData
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.UserDto
import elmemex.coolplanet.data.dto.UserGroupDto
import elmemex.coolplanet.data.local.AppDatabase
import java.net.URLDecoder
import kotlin.concurrent.withLock
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Runs one of several coroutine bodies, chosen by [kind]; each constructor fixes
 * the kind together with the values that body works on.
 */
@OptIn(InternalCoroutinesApi::class)
class SuspendTaskRunner private constructor(
    private val kind: Int
) : suspend (Any?) -> Any? {
    private var subject: Any? = null
    private var target: Any? = null
    private var payload: Any? = null
    private var number: Int = 0

    constructor(viewModel: UserSelectViewModel, groupId: Int, timeSlot: String?, taskIds: List<*>) : this(15) {
        target = viewModel
        number = groupId
        subject = timeSlot
        payload = taskIds
    }

    constructor(viewModel: StartTordaRaViewModel, taskInstanceId: String) : this(5) {
        payload = viewModel
        subject = taskInstanceId
    }

    constructor(triggerAt: Long?, scheduler: ReminderScheduler, requestCode: Int, title: String) : this(4) {
        target = triggerAt
        payload = scheduler
        number = requestCode
        subject = title
    }

    constructor(subject: Any?, target: Any?, payload: Any?, kind: Int) : this(kind) {
        this.subject = subject
        this.target = target
        this.payload = payload
    }

    constructor(target: Any?, payload: Any?, kind: Int) : this(kind) {
        this.target = target
        this.payload = payload
    }

    constructor(payload: Any?, kind: Int) : this(kind) {
        this.payload = payload
    }

    constructor(checklistJson: String?, viewModel: MenuViewModel, checklistId: Int, userState: State<UserDto?>) : this(0) {
        subject = checklistJson
        target = viewModel
        number = checklistId
        payload = userState
    }

    constructor(deferred: CompletableDeferred<*>, block: suspend CoroutineScope.() -> Any?) : this(17) {
        target = deferred
        payload = block
    }

    constructor(
        transitionState: SeekableTransitionState<*>,
        backStack: State<*>,
        progress: MutableFloatState
    ) : this(7) {
        subject = transitionState
        payload = backStack
        target = progress
    }

    /**
     * The kind chooses the branch. The receiver is cast per kind: a CoroutineScope for 6, 8, 9, 17
     * and 18, and a t1_2 for 2. A receiver of the wrong type throws ClassCastException. Any kind
     * not listed falls to the last branch.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val viewModel = target as MenuViewModel
                val errorMessage = viewModel.errorMessage
                val isLoading = viewModel.loadingState
                val checklistJson = subject as String?
                if (!checklistJson.isNullOrEmpty()) {
                    val instance: ChecklistInstance =
                        Gson().fromJson(URLDecoder.decode(checklistJson, "UTF-8"), ChecklistInstance::class.java)
                    isLoading.value = true
                    try {
                        // Categories keep their first-seen order, duplicates are dropped, and
                        // blank names and "NONE" are excluded. Item ids are list indexes, so
                        // ["A","NONE","A","B"] gives "0"→A and "1"→B.
                        val categories = instance.tasks
                            .map { task -> task.definition.category.name }
                            .distinct()
                            .filter { name -> name.isNotBlank() && name != "NONE" }
                        viewModel.menuItemsState.value = categories.mapIndexed { index, name ->
                            val pending = ChecklistItemStatus.Pending
                            MenuItemData(
                                index.toString(),
                                MenuViewModel.iconResFor(name),
                                name,
                                "Pending",
                                pending.color
                            )
                        }
                    } catch (e: Exception) {
                        errorMessage.value = "Failed to process checklist instance."
                    } finally {
                        // Loading is cleared whether building the menu succeeds or fails.
                        isLoading.value = false
                    }
                } else {
                    val checklistId = number
                    if (checklistId != 0) {
                        val user = (payload as State<UserDto?>).value
                        isLoading.value = true
                        errorMessage.value = null
                        // Loading stays true here. MenuLoadTask runs on viewModelScope after this
                        // call returns.
                        viewModel.viewModelScope.launch(block = MenuLoadTask(user, viewModel, checklistId))
                    }
                }
                Unit
            }
            1 -> {
                /* out: Room's InvalidationTracker notify (library internal under made-up names: androidx.room.x_2/d0_2/v_2)
                val tracker = payload as x_2
                val tableNames = target as Array<String>
                val tables = setOf(*tableNames)
                // Tables are emitted to h before any observer is called.
                tracker.h.emit(tables)
                val observerRegistry = tracker.b
                // Observers are copied to a list under the lock, and their callbacks run after the
                // lock is released.
                val observers = observerRegistry.e.withLock {
                    observerRegistry.d.values.toList()
                } as List<androidx.room.d0_2>
                for (wrapper in observers) {
                    // Wrappers whose a is a v_2 are never notified here.
                    if (wrapper.a !is androidx.room.v_2) {
                        val names = wrapper.c
                        // Keep only the observed table names that were invalidated
                        val invalidated: Set<String> = when (names.size) {
                            0 -> emptySet()
                            1 -> if (tables.any { table -> table.equals(names[0], ignoreCase = true) }) {
                                wrapper.d
                            } else {
                                emptySet()
                            }
                            else -> buildSet {
                                for (table in tables) {
                                    for (name in names) {
                                        if (name.equals(table, ignoreCase = true)) {
                                            add(name)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // Observers with no matching table are not called.
                        if (invalidated.isNotEmpty()) {
                            wrapper.a.a(invalidated)
                        }
                    }
                }
                Unit
                */
            }
            2 -> {
                /* out: Room's InvalidationTracker trigger sync (library internal under made-up names: t1_2/g2_2/f2_2/s1/a0_2)
                val connection = receiver as t1_2
                // When c() reports true, this returns before taking any lock or touching table
                // state.
                if (connection.c()) {
                    return Unit
                }
                val tracker = payload as g2_2
                val tableStates = tracker.h
                val syncLock = tableStates.e
                // The sync lock is held for the whole pass, and f stays true only while it runs;
                // the inner finally resets f even when applying the actions throws.
                syncLock.lock()
                try {
                    tableStates.f = true
                    // Work out which tables need their triggers added or removed
                    val actions = tableStates.a.withLock {
                        // The d flag is cleared before the states are compared, so a change that
                        // arrives after this point sets it again and is picked up on the next
                        // pass.
                        if (tableStates.d) {
                            tableStates.d = false
                            var changed = false
                            // A table counts as observed when its b count is above zero. Only a
                            // difference from the last applied state in c yields ADD or REMOVE,
                            // and c is updated at once. For example, b=[2,0,0] with
                            // c=[false,true,false] gives [ADD, REMOVE, NO_OP].
                            val pending = Array(tableStates.b.size) { index ->
                                val observed = tableStates.b[index] > 0L
                                if (observed != tableStates.c[index]) {
                                    tableStates.c[index] = observed
                                    changed = true
                                    if (observed) androidx.room.a0_2.ADD else androidx.room.a0_2.REMOVE
                                } else {
                                    androidx.room.a0_2.NO_OP
                                }
                            }
                            // This is null when no table changed, so no call is made on the
                            // connection.
                            if (changed) pending else null
                        } else {
                            null
                        }
                    }
                    try {
                        if (actions != null && actions.isNotEmpty()) {
                            connection.b(s1.IMMEDIATE, f2_2(actions, tracker, connection, null))
                        }
                    } finally {
                        tableStates.f = false
                    }
                } finally {
                    syncLock.unlock()
                }
                Unit
                */
            }
            3 -> {
                val alarmReceiver = payload as MyAlarmReceiver
                val taskDefinitionIds = target as ArrayList<Int>
                val context = subject as Context
                val taskDao = AppDatabase.getInstance(context).taskDao()
                val builder = StringBuilder()
                builder.append("SELECT * FROM tasks WHERE taskDefinitionId IN (")
                // The placeholder count must equal taskDefinitionIds.size so that each id is bound
                // once.
                appendPlaceholders(builder, taskDefinitionIds.size)
                val sql = builder.append(")").toString()
                val tasks = performSuspending((taskDao as TaskDao_Impl).database, true, false, SwitchedCallback(20, sql, taskDefinitionIds)) as List<TaskEntity>
                if (tasks.isEmpty()) {
                    Log.w("MyAlarmReceiver", "No tasks found for the given IDs.")
                    // The alarm is identified by the list's hashCode, so the same ids in the same
                    // order give the same identifier.
                    MyAlarmReceiver.cancelAlarm(context, taskDefinitionIds.hashCode())
                } else if (!tasks.all { task -> task.status == "COMPLETED" }) {
                    Log.d("MyAlarmReceiver", "At least one task is not completed, triggering alarm.")
                    MyAlarmReceiver.startAlarmSound(alarmReceiver, context, taskDefinitionIds)
                    MyAlarmReceiver.rescheduleAlarm(alarmReceiver, context, taskDefinitionIds)
                } else {
                    Log.d("MyAlarmReceiver", "All tasks are completed. Alarm dismissed.")
                    withContext(Dispatchers.Main) { Toast.makeText(context, "All tasks for this group are completed.", Toast.LENGTH_SHORT).show() }
                    MyAlarmReceiver.cancelAlarm(context, taskDefinitionIds.hashCode())
                }
                Unit
            }
            4 -> {
                val triggerAt = target as Long
                (payload as ReminderScheduler).schedule(number, subject as String, triggerAt)
                Unit
            }
            5 -> {
                val taskInstanceId = subject as String
                val viewModel = payload as StartTordaRaViewModel
                val item = viewModel.checklistItems.value.firstOrNull { detail ->
                    detail.taskInstanceId == taskInstanceId
                }
                // If reading the groups fails, an empty list is used, so the dialog still opens
                // with no groups.
                val userGroups: List<UserGroupDto>? = try {
                    viewModel.settingsStore.userGroups.first()
                } catch (e: Exception) {
                    Log.e("StartTordaRaViewModel", "Failed to fetch user groups for delegation dialog: $e")
                    emptyList()
                }
                // The item is null when no checklist item has this taskInstanceId.
                viewModel.selectedItem.value = item
                viewModel.delegationTaskId.value = taskInstanceId
                // Groups already delegated are left out of the choices.
                val availableGroups = userGroups?.filter { group ->
                    !viewModel.delegatedGroupIds.contains(group.groupId)
                }
                viewModel.delegationGroups.value = availableGroups ?: emptyList()
                viewModel.showDelegationDialog.value = true
                Log.d("StartTordaRaViewModel", "Showing delegation dialog for task: $taskInstanceId")
                Unit
            }
            6 -> {
                /* out: until app.data.remote.TaskApiClient, app.comparators.TaskComparator and its async body androidx.lifecycle.q0_2 kind 10 are written (parallel task fetch)
                val scope = receiver as CoroutineScope
                val records = target as List<TaskWithDetails>
                val apiClient = payload as TaskApiClient
                // One async runs per record, all concurrently in the receiver scope. awaitAll
                // fails if any of them fails. Null results are dropped before sorting.
                val requests = records.map { record ->
                    scope.async(block = androidx.lifecycle.q0_2(record, apiClient, null, 10))
                }
                requests.awaitAll().filterNotNull().sortedWith(TaskComparator(17))
                */
            }
            7 -> {
                val backStack = payload as State<List<NavBackStackEntry>>
                // backStack must hold at least two entries, or indexing throws. The seek targets
                // the second-to-last entry.
                val previousEntry = backStack.value[backStack.value.size - 2]
                val transitionState = subject as SeekableTransitionState<NavBackStackEntry>
                val progress = (target as MutableFloatState).floatValue
                transitionState.seekTo(progress, previousEntry)
                Unit
            }
            8 -> {
                /* out: Compose interaction collector (library internal under made-up names: m1.h_2/m1.s_2)
                val scope = receiver as CoroutineScope
                val interactions = (target as InteractionSource).interactions
                interactions.collect(m1.h_2(payload as m1.s_2, scope))
                Unit
                */
            }
            9 -> {
                /* out: Coil's request execution (library internal under made-up names: y6.i_2/n6.o_2)
                val scope = receiver as CoroutineScope
                val request = target as y6.i_2
                val deferred = scope.async(
                    Dispatchers.Main.immediate,
                    block = p0_2(payload as n6.o_2, request, 6)
                )
                deferred.await()
                */
            }
            10 -> {
                val channel = target as SendChannel<Any?>
                // A failed send, including one to a closed channel, comes back as a closed
                // ChannelResult instead of throwing.
                val result = runCatching { channel.send(payload) }
                if (result.isSuccess) {
                    ChannelResult.success(Unit)
                } else {
                    ChannelResult.closed(result.exceptionOrNull())
                }
            }
            11 -> {
                val startTime = subject as String?
                if (startTime != null) {
                    val timeSlots = target as List<TimeSlotDisplayInfo>
                    val listState = payload as LazyListState
                    // The first slot with an equal startTime wins. A null startTime or no match
                    // leaves the list where it is.
                    val index = timeSlots.indexOfFirst { slot -> slot.startTime == startTime }
                    if (index != -1) {
                        listState.animateScrollToItem(index)
                    }
                }
                Unit
            }
            12 -> {
                /* out: until a SaveUserJson edit exists (the user card click is app.checklist.user.UserClickHandler: users area)
                val viewModel = subject as UserListViewModel
                val user = target as UserDto
                val repository = viewModel.settingsStore as UserPreferencesRepository
                val json = Gson().toJson(user)
                // The save finishes before navigating with "user_update_screen".
                repository.context.dataStore.edit(SaveUserJson(json))
                j5.n_2.c(payload as j5.n_2, "user_update_screen")
                Unit
                */
            }
            13 -> {
                val viewModel = subject as UserListViewModel
                // Branches are saved before users is published.
                viewModel.settingsStore.saveBranches(target as List<BranchDto>)
                viewModel.users.value = payload as List<UserDto>
                Unit
            }
            14 -> {
                val viewModel = payload as UserListViewModel
                val isLoading = viewModel.isLoading
                val errorMessage = viewModel.errorMessage
                isLoading.value = true
                errorMessage.value = null
                val currentUser = viewModel.settingsStore.userFlow.first()
                // Branches without an id are ignored. With no current user the list is empty, so
                // the filter keeps no user.
                val branchIds = currentUser?.branches?.mapNotNull { branch -> branch.branchId } ?: emptyList()
                val eligibleUsers: List<UserDto>
                when (val usersResult = viewModel.userRepository.fetchUsers()) {
                    is SuccessResult -> {
                        val users = (usersResult.data as ApiResponse<List<UserDto>>?)?.data ?: emptyList()
                        // Membership in any one of these groups excludes a user.
                        val excludedGroupIds = listOf(1, 4, 5, 8, 9, 18)
                        // Users sharing a branch with the current user, minus those in excluded groups
                        eligibleUsers = users.filter { user ->
                            val inUserBranches = user.branches?.any { branch -> branch.branchId in branchIds } ?: false
                            val inExcludedGroup = user.groups.any { group -> group.groupId in excludedGroupIds }
                            // Only users who would otherwise be kept are logged.
                            if (inUserBranches && inExcludedGroup) {
                                val excludedGroups = user.groups.filter { group -> group.groupId in excludedGroupIds }
                                println("EXCLUDING - Groups: " + excludedGroups.joinToString(transform = SelectorLambda(3) as (GroupDto) -> CharSequence))
                            }
                            inUserBranches && !inExcludedGroup
                        }
                    }
                    is ErrorResult -> {
                        // Both early returns clear loading and skip the branch fetch.
                        errorMessage.value = usersResult.message
                        isLoading.value = false
                        return Unit
                    }
                    else -> {
                        isLoading.value = false
                        return Unit
                    }
                }
                when (val branchesResult = viewModel.branchRepository.fetchBranches()) {
                    is SuccessResult -> {
                        val response = branchesResult.data as ApiResponse<List<BranchDto>>?
                        if (response != null) {
                            if (response.success == true && response.data != null) {
                                val branches = response.data
                                // Branches and users are stored in a separate coroutine, so
                                // loading can be cleared before they are saved.
                                viewModel.viewModelScope.launch {
                                    SuspendTaskRunner(viewModel, branches, eligibleUsers, 13)(this)
                                }
                            } else {
                                if (response.success == false) response.message else response.message
                                errorMessage.value = "Branch data not found."
                            }
                        } else {
                            errorMessage.value = "Branch data not found."
                        }
                    }
                    is ErrorResult -> {
                        // Only the exact message "Unauthorized" maps to the login text.
                        if (branchesResult.message == "Unauthorized") {
                            errorMessage.value = "Login user data not found."
                        } else {
                            errorMessage.value = "Branch data not found."
                        }
                    }
                    else -> {}
                }
                isLoading.value = false
                Unit
            }
            15 -> {
                val viewModel = target as UserSelectViewModel
                val groupId = number
                val timeSlot = subject as String?
                val taskIds = payload as List<*>
                val slotTasks = viewModel.slotTasks
                val selectedSlotKey = viewModel.selectedSlotKey
                // '+' in the slot becomes a space. A null slot keeps the current label.
                val timeSlotLabel = timeSlot?.replace('+', ' ')
                if (timeSlotLabel != null) {
                    viewModel.timeSlotLabel.value = timeSlotLabel
                }
                // Tasks already present for a selected slot are reused instead of reloading.
                if (slotTasks.value.isNotEmpty() && selectedSlotKey.value != null) {
                    Log.d("UserSelectViewModel", "Tasks already loaded for selected time slot")
                    val key = selectedSlotKey.value
                    if (key != null) {
                        viewModel.selectSlot(key)
                    }
                } else {
                    // All slot state is reset before the loader starts, so stale tasks or
                    // completion flags never show during loading.
                    viewModel.progressText.value = "0/0"
                    viewModel.isLoading.value = true
                    slotTasks.value = emptyList()
                    viewModel.visibleTasks.value = emptyList()
                    selectedSlotKey.value = null
                    viewModel.allTasksCompleted.value = false
                    viewModel.isSubmitting.value = false
                    viewModel.viewModelScope.launch(
                        block = TimeSlotTasksLoader(viewModel, groupId, timeSlotLabel, taskIds)
                    )
                }
                Unit
            }
            16 -> storeResult()
            17 -> completeDeferred(receiver as CoroutineScope)
            18 -> emitProduced(receiver as CoroutineScope)
            else -> {
                /* out: produceState's flow collection (library internals under made-up names: u2.a_2, p0_2 kind 20)
                val stateScope = payload as ProduceStateScope<Any?>
                val flow = target as Flow<Any?>
                val context = subject as CoroutineContext
                // With EmptyCoroutineContext, the flow is collected in the caller's context
                // without switching.
                if (context == EmptyCoroutineContext) {
                    flow.collect(u2.a_2(stateScope, 0))
                } else {
                    withContext(context, p0_2(flow, stateScope, 20))
                }
                Unit
                */
            }
        }
    }

    private suspend fun storeResult(): Any? {
        /* out: a library internal under made-up names (q5.t_2)
        val holder = target as Ref.ObjectRef<Any?>
        holder.element = (payload as q5.t_2).a()
        */
        return Unit
    }

    private suspend fun completeDeferred(scope: CoroutineScope): Any? {
        val deferred = target as CompletableDeferred<Any?>
        val block = payload as suspend CoroutineScope.() -> Any?
        val result = runCatching { block(scope) }
        val error = result.exceptionOrNull()
        if (error == null) {
            deferred.complete(result.getOrNull())
        } else {
            deferred.completeExceptionally(error)
        }
        return Unit
    }

    private suspend fun emitProduced(scope: CoroutineScope): Any? {
        val collector = target as FlowCollector<Any?>
        // The produced channel belongs to the receiver scope, and emitAll consumes it to the end.
        collector.emitAll((payload as ChannelFlow<Any?>).produceImpl(scope))
        return Unit
    }
}
