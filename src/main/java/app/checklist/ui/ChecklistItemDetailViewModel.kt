/*
 * Holds the screen state of one checklist layer as StateFlows. loadItems resets that state and
 * starts a coroutine that fills _allTasks. applyTimeFilter then derives what the screen lists from
 * _allTasks and a slot key: the filtered items, the groups and the completion percentage. Each
 * per-item edit goes through updateItemState, which swaps the one changed task into a new list and
 * reruns applyTimeFilter, so the derived lists follow every edit. updateSlotStatus sets the
 * selected slot's ended and upcoming flags against the current time. The arguments of the last
 * full load are kept, so reload can repeat the load and a repeated loadItems can skip it.
 */
package app.checklist.ui

import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import androidx.navigation.NavHostController
import app.checklist.SubmissionStatusDao
import app.checklist.TaskDao
import app.data.repository.ImageUploadRepository
import app.data.repository.TaskRepository
import preferences.UserPreferences
import app.checklist2.DateTimeUtils
import app.checklist2.DateUtils
import app.checklist2.UiResult
import app.viewmodel.QrScanResult

import com.google.gson.Gson

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo
import elmemex.coolplanet.data.dto.getThemeForCompany

/**
 * Hilt supplies every constructor argument; appContext is the application context, not an
 * activity's.
 */
@HiltViewModel
class ChecklistItemDetailViewModel @Inject constructor(
    val checklistUseCase: TaskDao,
    val taskUpdateUseCase: SubmissionStatusDao,
    val scheduleRepository: TaskRepository,
    private val imageUploadRepository: ImageUploadRepository,
    private val preferencesStore: UserPreferences,
    @ApplicationContext val appContext: Context,
    val gson: Gson
) : ViewModel() {

    companion object {
        /**
         * Tries ISO_OFFSET_DATE_TIME first, then a pattern with exactly three fraction digits and
         * an X offset such as Z. Null input, or text that neither format accepts, gives null
         * instead of an exception.
         */
        fun parseToEpochMillis(isoString: String?): Long? {
            if (isoString == null) return null
            return try {
                val odt = OffsetDateTime.parse(isoString, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                odt.toInstant().toEpochMilli()
            } catch (e: DateTimeParseException) {
                try {
                    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneOffset.UTC)
                    val fallbackOffset = OffsetDateTime.parse(isoString, formatter)
                    fallbackOffset.toInstant().toEpochMilli()
                } catch (e2: DateTimeParseException) {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Puts the task, slot, selection and progress flows back to their start values. Loading,
         * error, groups, progressText and locationName are left unchanged, and nothing is
         * reloaded.
         */
        fun resetState(vm: ChecklistItemDetailViewModel) {
            vm._allTasks.value = emptyList()
            vm._filteredItems.value = emptyList()
            vm._timeSlots.value = emptyList()
            vm._selectedTimeSlot.value = null
            vm._isSlotActive.value = false
            vm._completionPercentage.value = 0.0
            vm._isSlotEnded.value = false
            vm._isSlotUpcoming.value = false
        }
    }

    /**
     * Read once when the view model is built; no reference to the mutable flow is kept, so the
     * value stays the same afterwards.
     */
    val theme = MutableStateFlow(getThemeForCompany()).asStateFlow()

    internal val _progressText = MutableStateFlow("0/0")
    val progressText: StateFlow<String> = _progressText.asStateFlow()

    /**
     * Every task of the loaded layer, unfiltered: applyTimeFilter reads it, and updateItemState
     * replaces it with an edited copy.
     */
    internal val _allTasks = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())

    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Keys are the group titles chosen by applyTimeFilter; a null key collects the items that have
     * no real group.
     */
    private val _groupedItems = MutableStateFlow<Map<String?, List<ChecklistItemDetailData>>>(emptyMap())
    val groupedItems: StateFlow<Map<String?, List<ChecklistItemDetailData>>> = _groupedItems.asStateFlow()

    private val _isGrouped = MutableStateFlow(false)
    val isGrouped: StateFlow<Boolean> = _isGrouped.asStateFlow()

    private val _isMultiLevelGroup = MutableStateFlow(false)
    val isMultiLevelGroup: StateFlow<Boolean> = _isMultiLevelGroup.asStateFlow()

    /**
     * The selected slot's items, or all items when no slot is selected, ordered by
     * ChecklistComparator.ByStartDateDesc.
     */
    private val _filteredItems = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val filteredItems: StateFlow<List<ChecklistItemDetailData>> = _filteredItems.asStateFlow()

    internal val _timeSlots = MutableStateFlow<List<TimeSlotDisplayInfo>>(emptyList())
    val timeSlots: StateFlow<List<TimeSlotDisplayInfo>> = _timeSlots.asStateFlow()

    /**
     * A slot's startTime, compared with each task's scheduledTime in applyTimeFilter and with each
     * slot's startTime in updateSlotStatus; null means no slot filter.
     */
    internal val _selectedTimeSlot = MutableStateFlow<String?>(null)
    val selectedTimeSlot: StateFlow<String?> = _selectedTimeSlot.asStateFlow()

    private val _isSlotActive = MutableStateFlow(false)
    val isSlotActive: StateFlow<Boolean> = _isSlotActive.asStateFlow()

    /**
     * Ranges from 0.0 to 100.0; it is set only in applyTimeFilter, resetState and loadItems.
     */
    private val _completionPercentage = MutableStateFlow(0.0)
    val completionPercentage: StateFlow<Double> = _completionPercentage.asStateFlow()

    // The state of the last submission: LoadingResult while saving, then SuccessResult or
    // ErrorResult until clearSubmissionStatus.
    internal val _refreshError = MutableStateFlow<UiResult?>(null)
    val refreshError: StateFlow<UiResult?> = _refreshError.asStateFlow()

    private val _displayName = MutableStateFlow("Unknown")
    val displayName: StateFlow<String> = _displayName.asStateFlow()

    val selectedItem: StateFlow<Any?> = MutableStateFlow<Any?>(null).asStateFlow()

    private val _isSlotEnded = MutableStateFlow(false)
    val isSlotEnded: StateFlow<Boolean> = _isSlotEnded.asStateFlow()

    private val _isSlotUpcoming = MutableStateFlow(false)
    val isSlotUpcoming: StateFlow<Boolean> = _isSlotUpcoming.asStateFlow()

    val statusMessage: StateFlow<Any?> = MutableStateFlow<Any?>(null).asStateFlow()

    // Whether the loaded tasks carry time slots, so the slot row is shown.
    internal val _showDialog = MutableStateFlow(false)
    val showDialog: StateFlow<Boolean> = _showDialog.asStateFlow()

    // The layer's name as the route gives it, shown in the header.
    private val _locationName = MutableStateFlow<String?>(null)
    val locationName: StateFlow<String?> = _locationName.asStateFlow()

    /**
     * Per-group overrides written by toggleSection; a group without an entry follows isExpandAll.
     */
    private val _expandedGroups = mutableStateMapOf<String?, Boolean>()
    val expandedGroups: SnapshotStateMap<String?, Boolean> = _expandedGroups

    /**
     * A null slotKey takes all tasks and, when no slots are loaded, also clears the ended and
     * upcoming flags; a non-null key keeps only the tasks whose scheduledTime equals it.
     */
    fun applyTimeFilter(slotKey: String?) {
        val slotItems = if (slotKey != null) {
            _allTasks.value.filter { it.scheduledTime == slotKey }
        } else {
            if (_timeSlots.value.isEmpty()) {
                _isSlotEnded.value = false
                _isSlotUpcoming.value = false
            }
            _allTasks.value
        }

        // A subCategory counts only when it is not blank and not "NONE" in any letter case. The
        // same test picks the group key below, so other items fall into the null group.
        val hasRealCategories = slotItems.any {
            !it.subCategory.isNullOrBlank() && !it.subCategory.equals("NONE", ignoreCase = true)
        }
        val hasRealTasks = slotItems.any { !it.subLocationName.isNullOrBlank() }

        // The first matching case wins: real categories, then sub-locations, then one section
        // named from lastSlot. The last case groups by subLocationName, which here can only be
        // null or blank.
        val grouped = when {
            hasRealCategories -> {
                _isExpandAll.value = true
                _isMultiLevelGroup.value = true
                slotItems
                    .sortedWith(ChecklistComparator.BySubCategory)
                    .groupBy { item ->
                        if (!item.subCategory.isNullOrBlank() && !item.subCategory.equals("NONE", ignoreCase = true))
                            item.subCategory
                        else null
                    }
            }
            hasRealTasks -> {
                _isExpandAll.value = true
                _isMultiLevelGroup.value = false
                slotItems
                    .sortedWith(ChecklistComparator.BySubLocation)
                    .groupBy { it.subLocationName }
            }
            // Reads lastSlot, the slotKey of the last full load, not this call's slotKey. Example:
            // lastSlot "A - B" puts every item under the key "A", and groups start collapsed.
            lastSlot?.contains("-") == true -> {
                _isExpandAll.value = false
                _isMultiLevelGroup.value = false
                val sectionTitle = lastSlot?.substringBefore("-")?.trim()
                slotItems
                    .sortedWith(ChecklistComparator.ByCategory)
                    .groupBy { sectionTitle }
            }
            else -> {
                _isExpandAll.value = true
                _isMultiLevelGroup.value = false
                slotItems
                    .sortedWith(ChecklistComparator.BySubLocation)
                    .groupBy { it.subLocationName }
            }
        }

        // A key made only of spaces still counts as a real group, since only null and empty keys
        // are excluded.
        val hasRealGroups = grouped.keys.any { !it.isNullOrEmpty() }

        _isGrouped.value = hasRealGroups
        _groupedItems.value = grouped
        _filteredItems.value = slotItems.sortedWith(ChecklistComparator.ByStartDateDesc)

        // On an empty list, return early: the groups set above stay in place and only the
        // percentage is zeroed.
        val filtered = _filteredItems.value
        if (filtered.isEmpty()) {
            _completionPercentage.value = 0.0
            return
        }

        val totalMandatory = filtered.count { it.isMandatory }
        val completedMandatory = filtered.count { it.isMandatory && it.status == ChecklistItemStatus.completed }

        // Mandatory items decide the percentage whenever there are any: 3 of 4 mandatory completed
        // gives 75.0, whatever the optional items show. With no mandatory items, 2 of 5 completed
        // gives 40.0.
        val percentage = if (totalMandatory > 0) {
            (completedMandatory.toDouble() / totalMandatory.toDouble()) * 100.0
        } else {
            val totalTasks = filtered.size
            val completedTasks = filtered.count { it.status == ChecklistItemStatus.completed }
            if (totalTasks > 0) (completedTasks.toDouble() / totalTasks.toDouble()) * 100.0 else 0.0
        }

        _completionPercentage.value = percentage
    }

    /**
     * Arguments of the last full load. loadItems compares branch and slot to skip a reload, reload
     * replays them all, and applyTimeFilter reads lastSlot for section titles.
     */
    private var lastBranchId: Int? = null
    private var lastSlot: String? = null
    private var lastLocation: String? = null
    private var lastItems: List<Int> = emptyList()
    private var lastQuery: String? = null

    internal val TAG = "ChecklistItemDetailViewModel"

    private val _isExpandAll = MutableStateFlow(true)
    val isExpandAll: StateFlow<Boolean> = _isExpandAll.asStateFlow()

    /**
     * Skips the load only when tasks are loaded, the branch and slot are unchanged and a slot is
     * selected; then it just refreshes that slot's flags. In that case a new locationName,
     * basicItems or query alone does not reload, while a load that found no tasks makes every
     * later call reload.
     */
    fun loadItems(
        branchId: Int?,
        slotKey: String?,
        locationName: String?,
        basicItems: List<Int>,
        query: String
    ) {
        val needsFullLoad = _allTasks.value.isEmpty() ||
                lastBranchId != branchId ||
                lastSlot != slotKey

        if (!needsFullLoad && _selectedTimeSlot.value != null) {
            _selectedTimeSlot.value?.let { currentTime ->
                updateSlotStatus(currentTime)
            }
            return
        }

        lastBranchId = branchId
        lastSlot = slotKey
        lastLocation = locationName
        lastItems = basicItems
        lastQuery = query

        // State is cleared before the launch, so no stale rows show during the load. Because
        // _allTasks is emptied, a second call made before the load fills it again does a full load
        // as well.
        _isLoading.value = true
        _error.value = null
        _allTasks.value = emptyList()
        _filteredItems.value = emptyList()
        _timeSlots.value = emptyList()
        _selectedTimeSlot.value = null
        _completionPercentage.value = 0.0
        _isSlotEnded.value = false
        _isSlotUpcoming.value = false

        _locationName.value = locationName

        viewModelScope.launch {
            // The layer's tasks of this category in the chosen branches, read from Room, then
            // slots, the slot holding the current time and the "x/y" label.
            LoadTimeSlotsContinuation(slotKey, branchId, this@ChecklistItemDetailViewModel, basicItems).run()
        }
    }

    /**
     * Emptying _allTasks forces loadItems past its skip check, so the last arguments are loaded
     * again. Before any load they are null, an empty list and an empty query.
     */
    fun reload() {
        _refreshError.value = null
        val currentBranchId = lastBranchId
        val currentSlot = lastSlot
        val currentLocation = lastLocation
        val currentItems = lastItems
        val currentQuery = lastQuery ?: ""

        _allTasks.value = emptyList()
        loadItems(currentBranchId, currentSlot, currentLocation, currentItems, currentQuery)
    }

    /**
     * Replaces the first task whose taskInstanceId equals the id with updateFn's result; a null id
     * matches a task with a null id. It then publishes a new list and refilters for the selected
     * slot. An unknown id only logs a warning and changes nothing.
     */
    fun updateItemState(taskInstanceId: String?, updateFn: (ChecklistItemDetailData) -> ChecklistItemDetailData) {
        val currentList = _allTasks.value.toMutableList()
        val itemIndex = currentList.indexOfFirst { it.taskInstanceId == taskInstanceId }
        if (itemIndex != -1) {
            val currentItem = currentList[itemIndex]
            val updatedItem = updateFn(currentItem)
            currentList[itemIndex] = updatedItem
            _allTasks.value = currentList.toList()
            applyTimeFilter(_selectedTimeSlot.value)
        } else {
            Log.w("UpdateItemState", "Item with ID $taskInstanceId not found in _allTasks.")
        }
    }

    /**
     * Finds the slot whose startTime equals slotKey. An unknown slot, an unparseable start, or the
     * current time inside the slot clears both flags. Otherwise the slot is upcoming when now is
     * before its start, and ended in every other case.
     */
    fun updateSlotStatus(slotKey: String) {
        val slotInfo = _timeSlots.value.firstOrNull { it.startTime == slotKey }

        if (slotInfo == null) {
            _isSlotEnded.value = false
            _isSlotUpcoming.value = false
            return
        }

        // Time is taken in DateTimeUtils.colomboZone, not the device zone, so slots are judged by
        // that zone's wall clock.
        val nowLocal = LocalTime.now(DateTimeUtils.colomboZone)
        val slotStartTime = DateTimeUtils.parseTime(slotInfo.startTime)
        val slotDuration = slotInfo.durationMinutes.toLong()

        if (slotStartTime == null) {
            _isSlotEnded.value = false
            _isSlotUpcoming.value = false
            return
        }

        // LocalTime.plusMinutes wraps past midnight: a 22:00 start with 180 minutes ends at 01:00,
        // before its start.
        val slotEndTimeExclusive = slotStartTime.plusMinutes(slotDuration)

        val isCurrentSlot = DateUtils.isTimeWithinSlot(nowLocal, slotInfo.startTime, slotInfo.durationMinutes)

        if (isCurrentSlot) {
            _isSlotEnded.value = false
            _isSlotUpcoming.value = false
            return
        }

        val isBeforeSlotStart = nowLocal.isBefore(slotStartTime)

        // A slot that runs past midnight ends before it starts
        val isAfterSlotEnd = if (slotEndTimeExclusive.isBefore(slotStartTime) || (slotEndTimeExclusive == slotStartTime && slotDuration > 0)) {
            // Example: for a 22:00 to 01:00 slot, 23:30 is after both times, so it counts as after
            // the end.
            nowLocal.isAfter(slotEndTimeExclusive) && nowLocal.isAfter(slotStartTime)
        } else {
            nowLocal.isAfter(slotEndTimeExclusive)
        }

        // --- Set StateFlow values ---
        _isSlotUpcoming.value = isBeforeSlotStart
        _isSlotEnded.value = isAfterSlotEnd
        // Outside the current slot and not upcoming means the slot has ended
        if (_isSlotUpcoming.value) {
            _isSlotEnded.value = false
        } else {
            _isSlotEnded.value = true
        }
    }


    /** The completion button's action, once validateMandatoryInputs has passed. */
    fun submitCompletedTask(item: ChecklistItemDetailData) {
        // Runs submitChecklistItem on viewModelScope: the call returns at once, and the work is
        // cancelled if the view model is cleared.
        viewModelScope.launch { submitChecklistItem(item) }
    }

    /** Dismissing the submission dialog forgets the last result. */
    fun clearSubmissionStatus() {
        _refreshError.value = null
    }

    /**
     * Like the other per-item edits below, this goes through updateItemState, so an unknown id
     * changes nothing and the filtered and grouped lists are rebuilt.
     */
    fun updateYesNoSelection(taskInstanceId: String, selection: String) {
        updateItemState(taskInstanceId) { it.copy(yesNoSelection = selection) }
    }

    fun submitComment(taskInstanceId: String, comment: String) {
        updateItemState(taskInstanceId) { it.copy(comment = comment) }
    }

    /**
     * A recorded video is listed with the photos (the card shows thumbnails from photoUrls) and
     * marked as a video in videoUrls.
     */
    fun attachVideo(taskInstanceId: String, videoUri: String) {
        updateItemState(taskInstanceId) {
            it.copy(photoUrls = it.photoUrls + videoUri, videoUrls = it.videoUrls + videoUri)
        }
    }

    /** Removes the media entry at index of the item's photoUrls (and its video mark, if any). */
    fun removePhoto(taskInstanceId: String, index: Int) {
        // An out-of-range index returns the item unchanged. Removing the uri from videoUrls drops
        // only its first occurrence, so a URI listed twice keeps one video mark.
        updateItemState(taskInstanceId) { item ->
            val uri = item.photoUrls.getOrNull(index) ?: return@updateItemState item
            item.copy(
                photoUrls = item.photoUrls.filterIndexed { i, _ -> i != index },
                videoUrls = item.videoUrls - uri
            )
        }
    }

    /** A scan result carries the id of the item whose SCAN QR button opened the scanner. */
    fun onQrScanned(result: QrScanResult, items: List<*>) {
        // A result without an item id is dropped.
        val itemId = result.itemId ?: return
        updateItemState(itemId) { it.copy(qrCodeScannedValue = result.scannedData) }
    }

    /** A group starts as isExpandAll says; a tap flips it. */
    fun toggleSection(groupKey: String) {
        // With isExpandAll true and no entry yet, the first tap stores false. From then on,
        // isExpandAll no longer affects that group.
        _expandedGroups[groupKey] = !(_expandedGroups[groupKey] ?: _isExpandAll.value)
    }

    /**
     * The drawing screen hands the saved photo back through this entry's saved state, under the
     * names of its route arguments (photoUri, itemId); each result is taken once.
     */
    fun consumePhotoResult(navController: NavHostController) {
        // remove both reads and deletes each key, so a photo is added only once even if this runs
        // again. If only one of the two keys is present, it is still deleted and nothing is added.
        val handle = navController.currentBackStackEntry?.savedStateHandle ?: return
        val photoUri = handle.remove<String>("photoUri")
        val itemId = handle.remove<String>("itemId")
        if (photoUri != null && itemId != null) {
            updateItemState(itemId) { it.copy(photoUrls = it.photoUrls + photoUri) }
        }
    }

    /** The selected slot, writable: a tap on a slot chip (TimeSlotAction kind 1) sets it. */
    @JvmField
    val selectedTimeSlotState: MutableStateFlow<String?> = _selectedTimeSlot

}
