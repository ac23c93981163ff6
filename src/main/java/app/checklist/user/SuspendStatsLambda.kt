// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.checklist.user

import app.userselect.UserTaskItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import elmemex.coolplanet.data.dto.BranchDto
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo

/**
 * Each instance performs one of three computations, chosen by caseIndex. invoke copies its two
 * arguments into a fresh instance with the same caseIndex, then calls invokeSuspend on it at once
 * and returns that value directly. No case ever suspends.
 */
internal class SuspendStatsLambda(
    arity: Int,
    private val caseIndex: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * firstArg and secondArg are the inputs that invokeSuspend reads. What they hold depends on
     * caseIndex, and they are set only by invoke.
     */
    var firstArg: Any? = null
    var secondArg: Any? = null

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val branch = first as BranchDto?
                val branches = second as List<BranchDto>
                val continuation = third as Continuation<Any?>
                SuspendStatsLambda(3, 0, continuation).apply {
                    firstArg = branch
                    secondArg = branches
                }
            }
            1 -> {
                val task = first as Task?
                val progress = second as Map<String, UserTaskItem>
                val continuation = third as Continuation<Any?>
                SuspendStatsLambda(3, 1, continuation).apply {
                    firstArg = task
                    secondArg = progress
                }
            }
            else -> {
                // The tasks come first and the time slots second.
                val slotTasks = first as List<Task>
                val slots = second as List<TimeSlotDisplayInfo>
                val continuation = third as Continuation<Any?>
                SuspendStatsLambda(3, 2, continuation).apply {
                    // These assignments are reversed on purpose: slots go into firstArg and tasks
                    // into secondArg, matching the casts in invokeSuspend's case 2.
                    secondArg = slotTasks
                    firstArg = slots
                }
            }
        }.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure if one is passed in. invoke always passes success, so there it
        // returns normally.
        result.getOrThrow()
        return when (caseIndex) {
            0 -> {
                val branch = firstArg as BranchDto?
                val branches = secondArg as List<BranchDto>
                // Prefers the subLocations of the list entry whose branchId matches the given
                // branch. If that entry is missing or its subLocations is null, it uses the given
                // branch's own subLocations, then an empty list. When branch is null, it matches
                // an entry whose branchId is null.
                branches
                    .firstOrNull { it.branchId == branch?.branchId }
                    ?.subLocations
                    ?: branch?.subLocations
                    ?: emptyList<Any>()
            }
            1 -> {
                val task = firstArg as Task?
                val progress = secondArg as Map<String, UserTaskItem>
                // A task whose status is "COMPLETED" gives 100.0 whatever its progress items say.
                if (task?.status == "COMPLETED") {
                    100.0
                } else {
                    val items = progress.values.toList()
                    if (items.isEmpty()) {
                        0.0
                    } else {
                        // With 4 items of which 1 is completed, this gives 100.0 * (1 / 4) = 25.0.
                        100.0 * (items.count { it.isCompleted }.toDouble() / items.size.toDouble())
                    }
                }
            }
            else -> {
                val slots = firstArg as List<TimeSlotDisplayInfo>
                val tasks = secondArg as List<Task>
                // A slot with no tasks at its start time also counts as done, because all on an
                // empty list is true. For example, take 3 slots: one with no tasks, one whose
                // tasks are all completed, and one with a pending task. The result is "2/3".
                val total = slots.size
                // A slot counts as done when every task scheduled at its start time is completed.
                val completed =
                    slots.count { slot ->
                        tasks
                            .filter { task -> task.scheduledTime == slot.startTime }
                            .all { task -> task.status == "COMPLETED" }
                    }
                "$completed/$total"
            }
        }
    }
}
