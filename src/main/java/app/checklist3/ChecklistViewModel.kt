/*
 * Holds a checklist screen's state as flows the UI observes. loadTasksByBranches records the
 * branch and launches a load for a page, branch list and date. selectTimeSlot then takes one
 * slot's items out of rawItems and marks the slot active, old or future by the current time. It
 * also groups those items by sub-category, sub-location or branch suffix and recomputes progress.
 * Task.toChecklistItemDetail turns a task and its submissions into one display item; many values
 * appear twice, as a mutable flow written here and a read-only view for the UI.
 */
package app.checklist3

import android.util.Log

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import app.checklist2.ShowState
import app.data.repository.BranchRepository
import preferences.UserPreferences

import dagger.hilt.android.lifecycle.HiltViewModel

import java.text.SimpleDateFormat
import java.time.LocalTime
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.GetTasksByBranchesRequest
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.getThemeForCompany

/**
 * Hilt supplies the repository, the user preferences and the ShowState settings through the
 * injected constructor.
 */
@HiltViewModel
class ChecklistViewModel @Inject constructor(
    val repository: BranchRepository,
    private val userSession: UserPreferences,
    val settings: ShowState
) : ViewModel() {

    /**
     * Set by loadTasksByBranches and read by selectTimeSlot, where a hyphen in it picks the
     * single-group layout.
     */
    private var currentBranch: String? = null
    val themeState = MutableStateFlow(getThemeForCompany()).asStateFlow()
    val isSlotActive: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isLoading      :MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isLoadingState : StateFlow<Boolean> = isLoading.asStateFlow()

    val isOld          :MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isOldState     : StateFlow<Boolean> = isOld.asStateFlow()

    val progressPercent:MutableStateFlow<Double> = MutableStateFlow(0.0)

    val progressPercentState : StateFlow<Double> = progressPercent.asStateFlow()

    val isFuture       :MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isFutureState : StateFlow<Boolean> = isFuture.asStateFlow()

    val completedCountLabel : MutableStateFlow<String> = MutableStateFlow("0/0")


    val completedCountLabelState :  StateFlow<String> = completedCountLabel.asStateFlow()


    val checklistItems : MutableStateFlow<List<ChecklistItemDetailData>> = MutableStateFlow(emptyList())


    val checklistItemsState : StateFlow<List<ChecklistItemDetailData>> = checklistItems.asStateFlow()


    val timeSlots : MutableStateFlow<List<TimeSlotDisplayInfo>> = MutableStateFlow(emptyList())
    val  timeSlotsState : StateFlow<List<TimeSlotDisplayInfo>> = timeSlots.asStateFlow()


    val selectedTimeSlot : MutableStateFlow<String?> = MutableStateFlow(null)
    val selectedTimeSlotState : StateFlow<String?> = selectedTimeSlot.asStateFlow()

    /**
     * Every item the load produced, across all slots; selectTimeSlot filters it by scheduledTime
     * to fill checklistItems.
     */
    val rawItems:MutableStateFlow<List<ChecklistItemDetailData>> = MutableStateFlow(emptyList()) // To hold all items for a slot

    private val allTasks = MutableStateFlow<List<Task>>(emptyList())


    /**
     * Keys are the group titles chosen in selectTimeSlot; a null key collects items that have no
     * sub-category or sub-location.
     */
    val subCategoryGroups : MutableStateFlow<Map<String?, List<ChecklistItemDetailData>>> = MutableStateFlow(emptyMap())
    val subCategoryGroupsState  : StateFlow<Map<String?, List<ChecklistItemDetailData>>> = subCategoryGroups.asStateFlow()



    val hasGroups : MutableStateFlow<Boolean> = MutableStateFlow(false)
    val hasGroupsState : StateFlow<Boolean> = hasGroups.asStateFlow()


    val isGroupedBySubCategory : MutableStateFlow<Boolean> = MutableStateFlow(false) // To track if subcategories or locations are used as primary group key

    val  isGroupedBySubCategoryState : StateFlow<Boolean> = isGroupedBySubCategory.asStateFlow()

    private val _sectionStates = mutableStateMapOf<Any, Boolean>()
    val sectionStates: SnapshotStateMap<Any, Boolean> = _sectionStates


    val isRefreshing = MutableStateFlow(false)
    val  isRefreshingState = isRefreshing.asStateFlow()


    // The load's error message, shown in place of the list.
    val selectedTask  = MutableStateFlow<String?>(null)
    val selectedTaskState = selectedTask.asStateFlow()

    private val _computedStatus = MutableStateFlow(ChecklistItemStatus.Pending)




    private val isLookStatus = MutableStateFlow("Unknown")


    init {
        viewModelScope.launch {
            while (!settings.state.value) {
                delay(1000)
            }
        }
    }

    val selectedDate = MutableStateFlow<String?>(null)

    val selectedDateState : StateFlow<String?> = selectedDate.asStateFlow()

    init {
        // Today's date is formatted as yyyy-MM-dd in the device's default time zone; Locale.US
        // keeps the digits ASCII before DateUtils.todayOrDefault sees the string.
        selectedDate.value = DateUtils.todayOrDefault(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
            Date()
        ))
    }

    private val _screenTitle = "Checklist View Details"

    val isGroupingEnabled : MutableStateFlow<Boolean> = MutableStateFlow(true)


    /**
     * Clears the slot, item and flag state, but leaves the grouping maps, the count label, the
     * date and currentBranch as they are. The next selectTimeSlot rebuilds the groups.
     */
    fun resetState() {
        rawItems.value = emptyList()
        checklistItems.value = emptyList()
        timeSlots.value = emptyList()
        selectedTimeSlot.value = null
        isLoading.value = false
        progressPercent.value = 0.0
        isOld.value = false
        isFuture.value = false
        isSlotActive.value = false
    }

    fun loadTasksByBranches(page: Int,
                  branchId: String,
                  branchList: List<Int>,
                  selectedDate: String?,
                  fullLocation: String) {


        // Stored before the coroutine starts, so a selectTimeSlot that runs after this call
        // already groups by the new branch.
        currentBranch = branchId

        // The date picker stores its date in selectedDate before it reloads, so that date wins
        // over the one passed in.
        val request = GetTasksByBranchesRequest(branchList, this.selectedDate.value ?: selectedDate ?: "", page, branchId)

        viewModelScope.launch {
            // The full load: tasks, time slots, the slot holding the current time, the "x/y" label.
            LoadTasksCoroutine(this@ChecklistViewModel, request)()
        }

    }





    /**
     * Builds one display item from a task by reading its submissions several times. Each field
     * takes its value from the newest submission that carries it. Submissions whose submittedAt
     * does not parse rank as 0, so they lose to any parsable one. When every time fails to parse,
     * maxByOrNull keeps the first submission in the list.
     */
    internal fun Task.toChecklistItemDetail(): ChecklistItemDetailData {
        val definition = this.definition
        val submissionsForTask = this.submissions
        val completedByIdFromTask = this.completedBy


        var checklistItemStatus = ChecklistItemStatus.pending
        var commentText: String? = null
        val uploadedImages = mutableListOf<String>()
        var completedTimestamp : String? = null
        var yesNoValue: String? = null

        // Latest submission by its submittedAt timestamp; unparsable timestamps count as 0
        val latestCompletionSubmission = submissionsForTask
            .maxByOrNull { submission ->
                try {
                    // A new SimpleDateFormat per call, because the class keeps mutable parse
                    // state; the quoted 'Z' is matched as a literal, so the time is read in the
                    // default zone.
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(submission.submittedAt)?.time ?: 0L
                } catch (e: Exception) {
                    0L
                }
            }



        if (latestCompletionSubmission != null) {
            // Either check can mark the item completed, but only the submissionData flag also
            // records the completion timestamp.
            if (latestCompletionSubmission.inputType == "COMPLETION" && latestCompletionSubmission.value == "true") {
                checklistItemStatus = ChecklistItemStatus.completed
            }
            if (latestCompletionSubmission.submissionData?.completed == true) {
                checklistItemStatus = ChecklistItemStatus.completed
                completedTimestamp = latestCompletionSubmission.submittedAt
            }

        }




        // Only submissions with a non-blank comment take part, so an older comment still shows
        // when newer submissions carry none.
        val latestCommentSubmission = submissionsForTask
            .filter { !it.submissionData?.comment.isNullOrBlank() }
            .maxByOrNull { submission ->
                try {
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(submission.submittedAt)?.time ?: 0L
                } catch (e: Exception) {
                    0L
                }
            }


        commentText = latestCommentSubmission?.submissionData?.comment




        val latestYesNoSubmission = submissionsForTask
            .filter { it.inputType == "YES_NO" }
            .maxByOrNull { submission ->
                try {
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(submission.submittedAt)?.time ?: 0L
                } catch (e: Exception) {
                    0L
                }
            }

        yesNoValue = latestYesNoSubmission?.value?.uppercase()



        // With no YES_NO submission, the newest submission whose submissionData has any value
        // fills yesNoSelection instead, also upper-cased.
        if (yesNoValue == null) {
            val latestsubmissionrespondsSubmission = submissionsForTask
                .filter { it.submissionData?.value != null }
                .maxByOrNull { submission ->
                    try {
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(submission.submittedAt)?.time ?: 0L
                    } catch (e: Exception) {
                        0L
                    }
                }

            latestsubmissionrespondsSubmission?.let {

                yesNoValue = it.submissionData?.value?.uppercase()

            }
        }

        // Images from all submissions are kept, in list order, not just those of the newest one.
        val allImageLinks = submissionsForTask
            .mapNotNull { it.submissionData?.images }
            .flatten()

        uploadedImages.addAll(allImageLinks)

        // A task status of exactly "COMPLETED" overrides whatever the submissions gave.
        // subCategory falls back from the category's sub-category to the definition's, then to
        // "NONE", which the grouping treats as absent.
        return ChecklistItemDetailData(
            taskInstanceId = this.taskInstanceId.toString(),
            definitionId = definition.taskId,
            description = definition.taskName,
            comment = commentText,
            photoUrls = uploadedImages,
            status = if (this.status == "COMPLETED") ChecklistItemStatus.completed else checklistItemStatus,
            category = definition.category.name,
            scheduledTime = this.scheduledTime,
            durationMinutes = definition.recurrence?.durationMinutes,
            inputTypeDefinition = definition.inputType ?: emptyList(),
            order = definition.order,
            requiresApproval = definition.requiresApproval,
            lockWhenOverdue = definition.lockWhenOverdue,
            submittedAtString = completedTimestamp,
            completedBy = latestCompletionSubmission?.submittedBy?.firstName ?: this.completedBy?.firstName,
            syncStatus = null,
            subLocationName = this.subLocationName,
            yesNoSelection = yesNoValue,
            guideImages = definition.guideImages,
            subCategory =  definition.category.subCategory ?: definition.subCategory ?: "NONE"
        )


    }

    /**
     * Counts only mandatory items when there are any. For example, 3 of 4 mandatory items
     * completed gives 75.0, whatever the optional items show. With no mandatory items, all items
     * count, so 1 completed of 4 gives 25.0.
     */
    fun updateProgress() {
        val currentItems = checklistItems.value
        if (currentItems.isEmpty()) {
            progressPercent.value = 0.0
            return
        }

        val totalMandatory = currentItems.count { it.isMandatory }

        val completedMandatory = currentItems.count {
            it.isMandatory && it.status == ChecklistItemStatus.completed
        }

        if (totalMandatory > 0) {
            progressPercent.value = (completedMandatory.toDouble() / totalMandatory.toDouble()) * 100.0
        } else {
            val totalTasks = currentItems.size
            val completedTasks = currentItems.count { it.status == ChecklistItemStatus.completed }
            progressPercent.value = if (totalTasks > 0) (completedTasks.toDouble() / totalTasks.toDouble()) * 100.0 else 0.0
        }
    }

    /**
     * The chosen start string is stored before the lookup, so it stays selected even when no slot
     * matches, and the item filter below still runs on it.
     */
    fun selectTimeSlot(selectedTimeSlotStart: String) {
        selectedTimeSlot.value = selectedTimeSlotStart

        val currentSlotInfo = timeSlots.value.find { it.startTime == selectedTimeSlotStart }
        if (currentSlotInfo == null) {
            Log.w(_screenTitle, "Selected time slot '$selectedTimeSlotStart' not found in timeSlotsForDisplay.")
            isOld.value = false
            isFuture.value = false
            isSlotActive.value = false

        } else {
            // The time of day is taken in the zone DateTimeUtils provides, not the device zone.
            val now = LocalTime.now(DateTimeUtils.colomboZone)
            val slotStartTime = DateTimeUtils.parseTime(currentSlotInfo.startTime)
            val slotDurationMinutes = currentSlotInfo.durationMinutes

            if (slotStartTime == null) {
                Log.e(_screenTitle, "Could not parse start time for slot: ${currentSlotInfo.startTime}")
                isOld.value = false
                isFuture.value = false
                isSlotActive.value = false

            } else {
                // Calculate slotEndTime considering timeslot's duration, not midnight
                val slotEndTime = slotStartTime.plusMinutes(slotDurationMinutes.toLong())

                // DateUtils decides whether the slot is active; the end time computed above is
                // used only for the old/future fallback.
                val isCurrentActive = DateUtils.isTimeWithinSlot(
                    now,
                    currentSlotInfo.startTime,
                    slotDurationMinutes
                )
                isSlotActive.value = isCurrentActive
                Log.d(_screenTitle, "Slot '$selectedTimeSlotStart' ($slotDurationMinutes min): isCurrentActive=$isCurrentActive (Current: $now)")


                if (isCurrentActive) {
                    isOld.value = false
                    isFuture.value = false
                } else {
                    // If not current, it's either old or future
                    isFuture.value = now.isBefore(slotStartTime)

                    // The slot wraps past midnight when its end is before its start, or equal to it for a non-zero duration
                    val isStartBeyondDayEnd = slotEndTime.isBefore(slotStartTime) ||
                        (slotEndTime.equals(slotStartTime) && slotDurationMinutes > 0)

                    // Whatever this evaluates to is replaced just below: the final isOld is the
                    // opposite of isFuture.
                    isOld.value = if (isStartBeyondDayEnd) {
                        now.isAfter(slotEndTime) && now.isAfter(slotStartTime)
                    } else {
                        // Normal slot where slotEndTime is after slotStartTime
                        now.isAfter(slotEndTime)
                    }

                    // A slot that is neither active nor in the future counts as old
                    if (isFuture.value) {
                        isOld.value = false
                    } else {
                        isOld.value = true
                    }
                }
                Log.d(_screenTitle, "Slot '$selectedTimeSlotStart': isOld=${isOld.value}, isFuture=${isFuture.value}")
            }
        }

        // Filter allItemsForSlot based on the selectedTimeSlotStart to get current filteredItems
        val itemsForSelectedSlot = rawItems.value.toMutableList().filter { it.scheduledTime == selectedTimeSlotStart }

        // "NONE" is matched ignoring case, so the placeholder set by toChecklistItemDetail never
        // counts as a sub-category.
        val hasSubCategory = itemsForSelectedSlot.any { !it.subCategory.isNullOrBlank() && !it.subCategory.equals("NONE",true) }
        val hasSubLocation = itemsForSelectedSlot.any { !it.subLocationName.isNullOrBlank() }

        val groups = mutableMapOf<String?, MutableList<ChecklistItemDetailData>>()


        // Four layouts are tried in order: any real sub-category, then any sub-location, then a
        // branch id with a hyphen, then sub-location groups, which may all be null.
        if (hasSubCategory) {
            isGroupingEnabled.value = true
            isGroupedBySubCategory.value = true
            itemsForSelectedSlot.sortedWith(sortByScheduledTimeAndFlagStatus).forEach { item ->
                val groupKey = item.subCategory?.takeIf { it.isNotBlank() && !it.equals("NONE",true) } // Ensure subcategory is valid
                // getOrPut keeps first-seen order, so groups appear in the order the sorted items
                // first reach them.
                groups.getOrPut(groupKey) { mutableListOf() }.add(item)
            }
        } else if (hasSubLocation) {
            isGroupingEnabled.value = true
            isGroupedBySubCategory.value = false
            itemsForSelectedSlot.sortedWith(sortBySubLocationAndFlagStatus).forEach { item ->
                val groupKey = item.subLocationName
                groups.getOrPut(groupKey) { mutableListOf() }.add(item)
            }
        }
        else if (currentBranch != null && currentBranch!!.contains("-")) {
            isGroupingEnabled.value = false
            isGroupedBySubCategory.value = false
            // Everything goes under the trimmed text after the last hyphen. For example, branch
            // "North-East" gives one group "East", and grouping is switched off so that section
            // starts closed.
            val branchAbbreviation = currentBranch?.substringAfterLast("-")?.trim() // If containing hyphen pattern, use that as a key

            itemsForSelectedSlot.sortedWith(sortByFlagStatus).forEach { item ->
                val groupKey = branchAbbreviation // Effectively one group
                groups.getOrPut(groupKey) { mutableListOf() }.add(item)
            }
        }
        else {
            isGroupingEnabled.value = true;
            isGroupedBySubCategory.value = false // Default to using subLocation as the group
            // Sorts by status priority, so completed items come first, then by sub-location, with
            // null read as an empty string.
            itemsForSelectedSlot.sortedWith(compareBy<ChecklistItemDetailData> { flagStatusPriority(it.status) }.thenBy {it.subLocationName ?: "" }).forEach { item ->
                val groupKey = item.subLocationName // This will have nulls grouped together

                groups.getOrPut(groupKey) { mutableListOf() }.add(item)
            }
        }


        // True only when some group has a non-empty title; a single null-keyed group counts as
        // ungrouped.
        hasGroups.value = groups.keys.any { !it.isNullOrEmpty()  }
        subCategoryGroups.value = groups


        // The flat list is sorted separately from the groups, completed items first, before
        // progress is recomputed from it.
        checklistItems.value = itemsForSelectedSlot.sortedWith(sortByFlagStatus)
        updateProgress()
    }

    /** Whether a slot's groups start open: false for the single branch-suffix group. */
    val sectionStatesView: StateFlow<Boolean> = isGroupingEnabled.asStateFlow()

    /** The "x/y" count of completed slots, shown in the list's header. */
    val filterSectionStatesView: StateFlow<String> = completedCountLabelState

    /** Open (true) or closed groups of the list, by group title; a missing title is closed. */
    val expandedSections: SnapshotStateMap<String, Boolean> = mutableStateMapOf()

    /** A tap on a group's header opens or closes it. */
    fun toggleGroup(group: String) {
        // A title not yet in the map reads as closed, so the first tap opens it.
        expandedSections[group] = !(expandedSections[group] ?: false)
    }

    companion object {
        /**
         * Orders by status priority, then completed before other items, then by sub-location,
         * where compareBy puts null names before named ones; scheduledTime takes no part.
         */
        private val sortByScheduledTimeAndFlagStatus: Comparator<ChecklistItemDetailData> =
            compareBy<ChecklistItemDetailData>(
                { flagStatusPriority(it.status) },
                { it.status != ChecklistItemStatus.completed},
                { it.subLocationName }
            )

        /**
         * false sorts before true, so completed items lead, then items are ordered by
         * sub-category.
         */
        private val sortByFlagStatus: Comparator<ChecklistItemDetailData> =
            compareBy<ChecklistItemDetailData> { it.status != ChecklistItemStatus.completed }
                .thenBy { it.subCategory }

        /**
         * The first key is false for named sub-locations, so those sort ahead of null or empty
         * ones, then alphabetically by name.
         */
        private val sortBySubLocationAndFlagStatus: Comparator<ChecklistItemDetailData> =
            compareBy(
                { it.subLocationName.isNullOrEmpty() }, // Items with empty/null subLocationName come first
                { it.subLocationName }
            )



        /**
         * Lower numbers sort first. Completed is 0 and pending is 2; null and every other status
         * share 3, so their relative order is left to the next key.
         */
        private fun flagStatusPriority(status: ChecklistItemStatus?): Int = when(status) {
            ChecklistItemStatus.completed -> 0
            ChecklistItemStatus.pending -> 2
            else -> 3 // Handles null or any other status
        }
    }
}
