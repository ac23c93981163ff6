package app.ui.tordara

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.TaskRepository
import app.checklist2.ShowState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.Task
import elmemex.coolplanet.data.dto.getThemeForCompany
import startstore.audit.getGeneratedTasks

@HiltViewModel
class TordaRaReviewViewModel @Inject constructor(
    private val repository: TaskRepository,
    private val dispatcher: ShowState
) : ViewModel() {

    // Theme state
    private val _themeState = MutableStateFlow(getThemeForCompany())
    val themeState = _themeState.asStateFlow()

    // State for task definitions
    private val _checklistItems = MutableStateFlow<List<ChecklistItemDetailData>>(emptyList())
    val checklistItems: StateFlow<List<ChecklistItemDetailData>> = _checklistItems.asStateFlow()

    // Loading state
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // Incremented on each load; only the latest load may publish its results
    private var loadGeneration = 0

    // Error state
    private val _errorState = MutableStateFlow<String?>(null)
    val errorState: StateFlow<String?> = _errorState.asStateFlow()

    // Track completion percentage
    private val _completionPercentage = MutableStateFlow(0.0)
    val completionPercentage: StateFlow<Double> = _completionPercentage.asStateFlow()

    // Selected date
    private val _selectedDate = MutableStateFlow<String?>(null)
    val selectedDate: StateFlow<String?> = _selectedDate.asStateFlow()

    init {
        // Set current date by default
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        _selectedDate.value = dateFormat.format(Date())
    }

    /**
     * Load task instances for a branch and layer
     */
    fun loadTaskInstances(layerId: Int, date: String, branchId: Long) {
        Log.d("TordaRaReviewVM", "Loading task instances for branch: $branchId, layer: $layerId, date: $date")

        // Each call launches its own coroutine; only the most recent call publishes the items
        // and percentage.
        val generation = ++loadGeneration
        viewModelScope.launch {
            _isLoading.value = true
            _errorState.value = null
            try {
                val tasks = repository.getGeneratedTasks(branchId, layerId, date)
                val items = tasks.map { toChecklistItemDetail(it) }
                if (generation == loadGeneration) {
                    _checklistItems.value = items
                    updateCompletionPercentage(items)
                }
            } catch (e: Exception) {
                // The exception message may be null, in which case the error state stays null even
                // after a failure.
                if (generation == loadGeneration) _errorState.value = e.message
            } finally {
                // This runs on both success and failure, so the latest load always clears the loading flag.
                if (generation == loadGeneration) _isLoading.value = false
            }
        }

    }
    /**
     * Convert API Task to ChecklistItemDetailData for UI display
     */
    private fun toChecklistItemDetail(task: Task): ChecklistItemDetailData {
        val definition = task.definition
        val completedBy = task.completedBy

        // Determine status based on task status
        var status = when (task.status) {
            "COMPLETED" -> ChecklistItemStatus.completed
            "AWAITING_APPROVAL" -> ChecklistItemStatus.approvalPending
            "PENDING" -> ChecklistItemStatus.pending
            else -> ChecklistItemStatus.pending
        }

        // Get the most recent submission
        val latestSubmission = task.submissions
            .sortedByDescending { parseTimeMillis(it.submittedAt) }
            .firstOrNull()

        // Extract completion time from submission if present
        val completionTimeObj = if (task.status == "COMPLETED" || task.status == "PENDING") {
            // Only COMPLETED and PENDING tasks get a completion time. If the newest submission is
            // a COMPLETION with value "true", a PENDING task is shown as completed. Otherwise
            // lastUpdated stays null, even for a COMPLETED task.
            latestSubmission?.let { submission ->
                if (submission.inputType == "COMPLETION" && submission.value == "true") {
                    // This is a completion submission with timestamp
                    status = ChecklistItemStatus.completed
                    submission.submittedAt
                } else null
            }
        } else {
            null
        }

        // Extract comments from submissions
        val latestComment = task.submissions
            .filter { it.submissionData?.comment?.isNotBlank() == true }
            .sortedByDescending { parseTimeMillis(it.submittedAt) }
            .firstOrNull()
            ?.submissionData?.comment

        // Gather all images from submissions
        val allImages = task.submissions
            .mapNotNull { it.submissionData?.images }
            .flatten()

        // The comment comes from the newest submission that has a non-blank comment, which may not
        // be the newest submission overall. Images from every submission are kept in list order,
        // not time order.
        return ChecklistItemDetailData(
            taskInstanceId = task.taskInstanceId,
            definitionId = definition.taskId,
            description = definition.taskName,
            category = definition.category.name,
            requiresApproval = definition.requiresApproval,
            status = status,
            submittedAtString = completionTimeObj,
            completedBy = completedBy?.firstName,

            // Map extra fields for detailed view
            scheduledTime = task.scheduledTime,
            durationMinutes = definition.recurrence?.durationMinutes,
            order = definition.order,
lockWhenOverdue = definition.lockWhenOverdue,
            inputTypeDefinition = definition.inputType ?: listOf(),

            comment = latestComment,
            photoUrls = allImages.toMutableList(),

            actionDeadlineDate = task.actionDeadlineDate,
            responsibleBy = task.responsibleBy,
            syncStatus = null,
            guideImages = task.guideImages
        )
    }
    /**
     * This counts the status after the completion-submission override. For example, 3 completed
     * out of 4 items gives 75.0.
     */
    private fun updateCompletionPercentage(items: List<ChecklistItemDetailData>) {
        // An empty list resets the percentage to 0.0 rather than dividing by zero.
        if (items.isEmpty()) {
            _completionPercentage.value = 0.0
            return
        }

        val totalItems = items.size
        val completedItems = items.count { it.status == ChecklistItemStatus.completed }

        val percentage = if (totalItems > 0) {
            (completedItems.toDouble() / totalItems.toDouble()) * 100.0
        } else 0.0

        _completionPercentage.value = percentage
        Log.d("TordaRaReviewVM", "Updated completion percentage: ${_completionPercentage.value}% ($completedItems/$totalItems)")
    }

    /**
     * Helper to parse time and return milliseconds for sorting/comparison
     */
    private fun parseTimeMillis(isoString: String?): Long {
        // Null or unparseable timestamps yield 0, so the descending sorts place those submissions
        // after every dated one.
        if (isoString == null) return 0
        return try {
            // The pattern requires exactly three millisecond digits, so a timestamp without them
            // yields 0. The Z is matched as a literal, not parsed as a zone.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            format.parse(isoString)?.time ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /** The date the screen's header shows (the route's). */
    fun setSelectedDate(date: String) {
        _selectedDate.value = date
    }

    companion object
}
