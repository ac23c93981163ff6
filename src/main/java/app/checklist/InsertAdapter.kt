package app.checklist

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.data.entity.ChecklistLayerEntity
import app.data.entity.ImageUpload
import app.data.entity.LocalOutgoingLogEntrySubmission
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.LogEntrySubmissionEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskEntity

/**
 * The DAOs' insert adapters, one kind per entity and conflict strategy: 0 checklist_layers,
 * 1 tasks, 2 submissions, 3 image_uploads, 4 local_outgoing_log_entry_submissions,
 * 5 local_outgoing_submissions, 6 log_entry_submissions (replacing), 7 log_entry_submissions.
 * Auto-generated keys go through nullif(?, 0), so an id of 0 gets a fresh one.
 */
class InsertAdapter(private val kind: Int) : EntityInsertAdapter<Any>() {
    /** The owning DAO is not needed to bind. */
    constructor(owner: Any?, kind: Int) : this(kind)

    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `checklist_layers` (`layerId`,`layerName`,`percentageCompleted`,`layerOrder`) VALUES (?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `tasks` (`taskInstanceId`,`instanceId`,`taskDefinitionId`,`scheduledTime`,`status`,`isLocked`,`ownerLayerId`,`branchId`,`subLocationId`,`subLocationName`,`completedBy`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `submissions` (`localSubmissionId`,`apiSubmissionId`,`taskInstanceOwnerId`,`inputType`,`value`,`submittedAt`,`submittedUserFirstName`,`submissionData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `image_uploads` (`id`,`apiSubmissionId`,`checklistItemId`,`localUri`,`s3Url`,`isUploaded`,`isAttempting`,`syncStatus`,`retryCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
        4 -> "INSERT OR ABORT INTO `local_outgoing_log_entry_submissions` (`localId`,`apiSubmissionId`,`taskInstanceOwnerId`,`submissionData`,`syncStatus`,`retryCount`,`createdAt`,`targetEmployeeNic`,`dynamicFields`,`taskType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"
        5 -> "INSERT OR ABORT INTO `local_outgoing_submissions` (`localId`,`apiSubmissionId`,`taskInstanceOwnerId`,`submissionData`,`syncStatus`,`retryCount`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
        6 -> "INSERT OR REPLACE INTO `log_entry_submissions` (`localSubmissionId`,`apiSubmissionId`,`taskInstanceOwnerId`,`inputType`,`value`,`submittedAt`,`submittedUserFirstName`,`submissionData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
        else -> "INSERT OR ABORT INTO `log_entry_submissions` (`localSubmissionId`,`apiSubmissionId`,`taskInstanceOwnerId`,`inputType`,`value`,`submittedAt`,`submittedUserFirstName`,`submissionData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                val it = entity as ChecklistLayerEntity
                statement.bindLong(1, it.layerId.toLong())
                statement.bindText(2, it.layerName)
                statement.bindDouble(3, it.percentageCompleted)
                statement.bindLong(4, it.layerOrder.toLong())
            }
            1 -> {
                val it = entity as TaskEntity
                statement.bindText(1, it.taskInstanceId)
                statement.bindLong(2, it.instanceId.toLong())
                statement.bindLong(3, it.taskDefinitionId.toLong())
                bindTextOrNull(statement, 4, it.scheduledTime)
                statement.bindText(5, it.status)
                statement.bindLong(6, if (it.isLocked) 1L else 0L)
                statement.bindLong(7, it.ownerLayerId.toLong())
                statement.bindLong(8, it.branchId.toLong())
                bindIntOrNull(statement, 9, it.subLocationId)
                bindTextOrNull(statement, 10, it.subLocationName)
                statement.bindText(11, it.completedBy)
            }
            2 -> {
                val it = entity as SubmissionEntity
                bindSubmissionRow(statement, it.localSubmissionId, it.apiSubmissionId, it.taskInstanceOwnerId, it.inputType, it.value, it.submittedAt, it.submittedUserFirstName, it.submissionData)
            }
            3 -> {
                val it = entity as ImageUpload
                statement.bindLong(1, it.id)
                bindIntOrNull(statement, 2, it.apiSubmissionId)
                statement.bindText(3, it.checklistItemId)
                statement.bindText(4, it.localUri)
                bindTextOrNull(statement, 5, it.s3Url)
                statement.bindLong(6, if (it.isUploaded) 1L else 0L)
                statement.bindLong(7, if (it.isAttempting) 1L else 0L)
                statement.bindText(8, ImageUploadDao.syncStatusToString(it.syncStatus))
                statement.bindLong(9, it.retryCount.toLong())
            }
            4 -> {
                val it = entity as LocalOutgoingLogEntrySubmission
                statement.bindLong(1, it.localId)
                bindIntOrNull(statement, 2, it.apiSubmissionId)
                statement.bindText(3, it.taskInstanceOwnerId)
                bindTextOrNull(statement, 4, it.submissionData)
                statement.bindText(5, LogEntryStatusDao.syncStatusToString(it.syncStatus))
                statement.bindLong(6, it.retryCount.toLong())
                statement.bindLong(7, it.createdAt)
                bindTextOrNull(statement, 8, it.targetEmployeeNic)
                bindTextOrNull(statement, 9, it.dynamicFields)
                statement.bindText(10, it.taskType.name)
            }
            5 -> {
                val it = entity as LocalOutgoingSubmission
                statement.bindLong(1, it.localId)
                bindIntOrNull(statement, 2, it.apiSubmissionId)
                statement.bindText(3, it.taskInstanceOwnerId)
                bindTextOrNull(statement, 4, it.submissionData)
                statement.bindText(5, SubmissionStatusDao.syncStatusToString(it.syncStatus))
                statement.bindLong(6, it.retryCount.toLong())
                statement.bindLong(7, it.createdAt)
            }
            else -> {
                val it = entity as LogEntrySubmissionEntity
                bindSubmissionRow(statement, it.localSubmissionId, it.apiSubmissionId, it.taskInstanceOwnerId, it.inputType, it.value, it.submittedAt, it.submittedUserFirstName, it.submissionData)
            }
        }
    }

    // submissions and log_entry_submissions have the same columns.
    private fun bindSubmissionRow(statement: SQLiteStatement, localSubmissionId: Long, apiSubmissionId: Int?, taskInstanceOwnerId: String, inputType: String?, value: String?, submittedAt: String?, submittedUserFirstName: String?, submissionData: String?) {
        statement.bindLong(1, localSubmissionId)
        bindIntOrNull(statement, 2, apiSubmissionId)
        statement.bindText(3, taskInstanceOwnerId)
        bindTextOrNull(statement, 4, inputType)
        bindTextOrNull(statement, 5, value)
        bindTextOrNull(statement, 6, submittedAt)
        bindTextOrNull(statement, 7, submittedUserFirstName)
        bindTextOrNull(statement, 8, submissionData)
    }

    private fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }

    private fun bindIntOrNull(statement: SQLiteStatement, index: Int, value: Int?) {
        if (value == null) statement.bindNull(index) else statement.bindLong(index, value.toLong())
    }
}
