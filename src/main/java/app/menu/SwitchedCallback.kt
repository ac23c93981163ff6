package app.menu

import android.content.Context
import android.os.Parcel
import android.util.Log
/* out with kinds 1-18 (Compose internals under made-up names, not app code):
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.b
import androidx.compose.animation.core.c
import androidx.compose.animation.core.e
import androidx.compose.animation.core.g
import androidx.compose.animation.core.h
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.contextmenu.c
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.b
import androidx.compose.foundation.text.selection.h
import androidx.compose.foundation.text.selection.l
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
*/
import androidx.lifecycle.SavedStateHandle

import app.checklist.ImageUploadDao
import app.checklist.LogEntryStatusDao
import app.checklist.SubmissionDao
import app.checklist.SubmissionStatusDao
import app.checklist.TaskDefinitionDao
import app.data.entity.LocalOutgoingLogEntrySubmission
import app.data.entity.LocalOutgoingSubmission
import app.data.entity.LogEntrySubmissionEntity
import app.data.entity.SubmissionEntity
import app.data.entity.TaskEntity
/* made-up names: ValueCallback is Function1
import app.backpress.ComposeFunction0
import app.backpress.ComposeFunction2
import app.backpress.ValueCallback
*/
import app.viewmodel.SearchViewModel

/* out with kind 28 (NavController internals) and kinds 21-27's adapters:
import e1.w0_2
*/

import model.AuditStatus
import sync.SyncStatus2

/*
import j5.c0_2
import j5.l0
import j5.n_2
import j5.x_2
import j5.z

import k8.c1_2

import app.ui.b0_2
*/

import elmemex.coolplanet.data.dto.AuditSubmissionData
import elmemex.coolplanet.data.dto.ChecklistItemDetailData
import elmemex.coolplanet.data.dto.ChecklistItemStatus
import elmemex.coolplanet.data.dto.MenuItemData

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndex

/**
 * One callback type serves many purposes, chosen by kind. receiver and argument are fixed when it
 * is built, and p1 arrives on each call. Each kind expects specific types for all three, and a
 * mismatch throws ClassCastException.
 */
class SwitchedCallback(
    private val kind: Int,
    private val receiver: Any?,
    private val argument: Any?,
) : (Any?) -> Any? {
    /**
     * Any kind outside 0 to 28 falls through to the search branch, which expects a SearchViewModel
     * or null.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val taskCompositionLocal = receiver as SavedStateHandle
                val `menuViewModel$stateHolder` = argument as MenuViewModel
                val newStatus = p1 as String?
                val menuItemTitle = taskCompositionLocal.get<String>("menuItemTitle")
                if (newStatus != null && menuItemTitle != null) {
                    val currentItems = `menuViewModel$stateHolder`.menuItemsState.value
                    // Every item whose description equals the title takes the new status, not
                    // just the first. Size and order are kept.
                    val updatedItems = currentItems.map { item ->
                        if (item.description == menuItemTitle) item.copy(status = newStatus) else item
                    }
                    `menuViewModel$stateHolder`.menuItemsState.value = updatedItems
                    // Both keys are removed only after the new list has been written, and only
                    // when both values were present. Otherwise they are left as they were.
                    taskCompositionLocal.remove<String>("newStatus")
                    taskCompositionLocal.remove<String>("menuItemTitle")
                }
                return Unit
            }
            /* out: kinds 1-18 are Compose internals under made-up names (not app code; the real libraries keep them private)
            // Kinds 1 to 18 hand the three values straight to a helper. The order of receiver,
            // argument and p1 must match that helper's parameters, or a cast throws.
            1 -> return b(
                receiver as InfiniteTransition,
                argument as InfiniteTransition.TransitionAnimationState<*, *>,
                p1 as DisposableEffectScope,
            )
            2 -> return c(
                receiver as ComposeFunction2,
                argument as TwoWayConverter<*, *>,
                p1 as AnimationScope<*, *>,
            )
            3 -> return Transition.b(
                receiver as b0_2,
                argument as Transition<*>,
                p1 as DisposableEffectScope,
            )
            4 -> return e(
                receiver as Transition<*>,
                argument as Transition<*>,
                p1 as DisposableEffectScope,
            )
            5 -> return h(
                receiver as Transition<*>,
                argument as Transition.DeferredAnimation<*, *>,
                p1 as DisposableEffectScope,
            )
            6 -> return g(
                receiver as Transition<*>,
                argument as Transition.TransitionAnimationState<*, *>,
                p1 as DisposableEffectScope,
            )
            7 -> return c(
                receiver as ComposeFunction0,
                argument as ContextMenuState,
                p1 as Offset,
            )
            8 -> return l(
                receiver as b0_2,
                argument as Clipboard,
                p1 as AnnotatedString,
            )
            9 -> return SelectionManager.b(
                receiver as SelectionManager,
                argument as ValueCallback,
                p1 as Selection,
            )
            10 -> return b(
                receiver as SelectionManager,
                argument as ContextMenuState,
                p1 as ContextMenuScope,
            )
            11 -> return h(
                receiver as SelectionManager,
                argument as Context,
                p1 as TextContextMenuBuilderScope,
            )
            12 -> return Recomposer.g(
                receiver as Recomposer,
                argument as Throwable,
                p1 as Throwable,
            )
            13 -> return Recomposer.b(
                receiver as ControlledComposition,
                argument as w0_2,
                p1,
            )
            14 -> return Operations.a(
                receiver as Operations,
                argument as String,
                p1,
            )
            15 -> return `SnapshotStateList$Companion$CREATOR$1`.a(
                receiver as Parcel,
                argument as ClassLoader,
                p1 as Int?,
            )
            16 -> return FontFamilyResolverImpl.c(
                receiver as FontFamilyResolverImpl,
                argument as TypefaceRequest,
                p1 as ValueCallback,
            )
            17 -> return TypefaceRequestCache.a(
                receiver as TypefaceRequestCache,
                argument as TypefaceRequest,
                p1 as TypefaceResult,
            )
            18 -> return EditProcessor.a(
                receiver as EditCommand,
                argument as EditProcessor,
                p1 as EditCommand,
            )
            */
            19 -> {
                val detail = receiver as ChecklistItemDetailData
                val newStatus = argument as ChecklistItemStatus
                val item = p1 as ChecklistItemDetailData
                // The comment comes from detail while the status comes from argument. The item
                // passed in p1 only supplies the remaining fields.
                val newComment = detail.comment
                val newAuditSubmission = AuditSubmissionData(
                    "Action: 2025-10-02 - Done",
                    newComment,
                    emptyList(),
                    "2025-10-02",
                    "Jane Smith",
                    true,
                    null,
                    AuditStatus.DONE
                )
                // Every other field of item is kept. The new entry is appended after the existing
                // history, so the size grows by exactly one, e.g. 3 -> 4 in the log below.
                val updatedItem = item.copy(
                    comment = detail.comment,
                    status = newStatus,
                    historicalSubmissions = (item.historicalSubmissions + newAuditSubmission).toMutableList()
                )
                // The logs compare the incoming item with the copy, so the old values shown are
                // from before the update.
                Log.d("StartActionPlanViewModel", "StartActionPlan - Item state updated: ${item.taskInstanceId} status changed from ${item.status} to ${updatedItem.status}")
                Log.d("StartActionPlanViewModel", "StartActionPlan - Historical submissions updated: ${item.historicalSubmissions.size} -> ${updatedItem.historicalSubmissions.size}")
                return updatedItem
            }
            20 -> {
                val sql = receiver as String
                val params = argument as List<*>
                val connection = p1 as SQLiteConnection
                val stmt = connection.prepare(sql)
                val results = mutableListOf<TaskEntity>()
                try {
                    var index = 1
                    for (param in params) {
                        // SQLite parameters are 1-based, so binding starts at 1. Every param must
                        // be a Number or the cast throws. Going through toInt wraps values outside
                        // the Int range before they are widened to Long.
                        stmt.bindLong(index, (param as Number).toInt().toLong())
                        index++
                    }
                    // Column indexes are resolved by name once, before the row loop, so the
                    // per-row reads are positional.
                    val taskINSTANCEIDColumnIndex = getColumnIndex(stmt, "taskInstanceId")
                    val instanceIdColumnIndex = getColumnIndex(stmt, "instanceId")
                    val taskDefinitionIdColumnIndex = getColumnIndex(stmt, "taskDefinitionId")
                    val scheduledTimeColumnIndex = getColumnIndex(stmt, "scheduledTime")
                    val statusColumnIndex = getColumnIndex(stmt, "status")
                    val isLockedColumnIndex = getColumnIndex(stmt, "isLocked")
                    val taskOwnerLayerIdColumnIndex = getColumnIndex(stmt, "ownerLayerId")
                    val taskBranchIdColumnIndex = getColumnIndex(stmt, "branchId")
                    val taskOwnerSubLayerIdColumnIndex = getColumnIndex(stmt, "subLocationId")
                    val taskOwnerSubLayerNameColumnIndex = getColumnIndex(stmt, "subLocationName")
                    val completedByColumnIndex = getColumnIndex(stmt, "completedBy")
                    // A query with no rows returns an empty list. isLocked is true for any
                    // non-zero value.
                    while (stmt.step()) {
                        results.add(
                            TaskEntity(
                                stmt.getText(taskINSTANCEIDColumnIndex),
                                stmt.getLong(instanceIdColumnIndex).toInt(),
                                stmt.getLong(taskDefinitionIdColumnIndex).toInt(),
                                if (stmt.isNull(scheduledTimeColumnIndex)) null else stmt.getText(scheduledTimeColumnIndex),
                                stmt.getText(statusColumnIndex),
                                stmt.getLong(isLockedColumnIndex).toInt() != 0,
                                stmt.getLong(taskOwnerLayerIdColumnIndex).toInt(),
                                stmt.getLong(taskBranchIdColumnIndex).toInt(),
                                if (stmt.isNull(taskOwnerSubLayerIdColumnIndex)) null else stmt.getLong(taskOwnerSubLayerIdColumnIndex).toInt(),
                                if (stmt.isNull(taskOwnerSubLayerNameColumnIndex)) null else stmt.getText(taskOwnerSubLayerNameColumnIndex),
                                stmt.getText(completedByColumnIndex)
                            )
                        )
                    }
                    return results
                } finally {
                    // finally closes the statement on every path, including a failed bind or read.
                    stmt.close()
                }
            }
            /* out: kinds 21-27 are Room-generated DAO bodies whose adapters (insertAdapterUpload, converter,
               logEntryAdapter, submissionAdapter, taskAdapter) the DAOs do not have: the DAO _Impl classes
               (data area) run these statements; kind 28 is a NavController internal (popUpTo the start)
            21 -> {
                val dao = receiver as ImageUploadDao
                val connection = p1 as SQLiteConnection
                val adapter = dao.insertAdapterUpload
                // A null argument returns an empty list without preparing any statement.
                return if (argument == null) {
                    emptyList<Long>()
                } else {
                    // One row id per item, -1 for null items
                    buildList<Long> {
                        // nullif maps an id of 0 to NULL, so SQLite assigns a fresh rowid instead
                        // of writing row 0. INSERT OR REPLACE overwrites any row whose key
                        // conflicts. The single prepared statement is reused for every item and
                        // closed by use, even on failure.
                        connection.U("INSERT OR REPLACE INTO `image_uploads` (`id`,`apiSubmissionId`,`checklistItemId`,`localUri`,`s3Url`,`isUploaded`,`isAttempting`,`syncStatus`,`retryCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)").use { statement ->
                            for (item in argument as Collection<*>) {
                                if (item != null) {
                                    adapter.f(statement, item)
                                    statement.R()
                                    // reset returns the statement to its start so the next item
                                    // can be bound and stepped. Skipping it would make the next
                                    // step fail or repeat.
                                    statement.reset()
                                    add(c1_2.w(connection))
                                } else {
                                    // Adding a value for null items keeps the result index-aligned
                                    // with the input, e.g. [a, null, b] gives three ids.
                                    add(-1L)
                                }
                            }
                        }
                    }
                }
            }
            22 -> {
                val dao = receiver as ImageUploadDao
                val status = argument as SyncStatus2
                val connection = p1 as SQLiteConnection
                val sql = connection.U("SELECT EXISTS(SELECT 1 FROM local_outgoing_submissions WHERE syncStatus = ? LIMIT 1)")
                try {
                    var index = 1
                    // The status is passed through dao.converter before binding, so the stored
                    // form must match what that converter produces.
                    sql.n(index, dao.converter(status))
                    // EXISTS yields 0 or 1. When no row comes back the result is false.
                    return if (sql.R()) (sql.getLong(0).toInt() != 0) else false
                } finally {
                    sql.close()
                }
            }
            23 -> {
                val dao = receiver as LogEntryStatusDao
                val entity = argument as LocalOutgoingLogEntrySubmission
                val connection = p1 as SQLiteConnection
                return dao.logEntryAdapter.z(connection, entity)
            }
            24 -> {
                val dao = receiver as SubmissionStatusDao
                val entity = argument as LocalOutgoingSubmission
                val connection = p1 as SQLiteConnection
                return dao.submissionAdapter.z(connection, entity)
            }
            25 -> {
                val dao = receiver as TaskDefinitionDao

                val entity = argument as LogEntrySubmissionEntity
                val connection = p1 as SQLiteConnection
                return dao.taskAdapter.z(connection, entity)
            }
            26 -> {
                val dao = receiver as TaskDefinitionDao
                val entities = argument as List<*>
                val connection = p1 as SQLiteConnection
                // No ids come back here. The call returns Unit once the adapter has run over the
                // whole list.
                dao.logEntryAdapter.y(connection, entities)
                return Unit
            }
            27 -> {
                val dao = receiver as SubmissionDao
                val entity = argument as SubmissionEntity
                val connection = p1 as SQLiteConnection
                return dao.submissionAdapter.z(connection, entity)
            }
            28 -> {
                val destination = receiver as z
                val hostState = (argument as n_2).b
                val navController = p1 as l0
                val `snapshotAndReadOnlyLocalStateHolder$receiver` = navController.a
                // Both counters are zeroed on every call, whatever type the destination is.
                `snapshotAndReadOnlyLocalStateHolder$receiver`.e = 0
                `snapshotAndReadOnlyLocalStateHolder$receiver`.f = 0
                // Only c0_2 destinations are checked. Any other destination returns after the
                // counters are reset.
                if (destination is c0_2) {
                    var found = false
                    // A null result from h() can only match a null entry, so in that case found
                    // stays false unless the hierarchy holds null.
                    for (entry in x_2.b(destination)) {
                        if (entry == hostState.h()?.c) {
                            found = true
                            break
                        }
                    }
                    // Pop up to the graph's start destination unless the current destination's parent is in this hierarchy
                    if (!found) {
                        val snapshot = c0_2.Companion.a(hostState.i())
                        navController.a(snapshot.b.a)
                        navController.e = false
                        navController.f = true
                    }
                }
                return Unit
            }
            */
            else -> {
                // With a null view model the query is still forwarded to onResult. The stored
                // query is set before queryState.j is called.
                val searchViewModel = receiver as SearchViewModel?
                val onResult = argument as (Any?) -> Any?
                val query = p1 as String
                if (searchViewModel != null) {
                    searchViewModel.query = query
                    searchViewModel.queryState.value = null
                }
                onResult.invoke(query)
                return Unit
            }
        }
        // Kinds 1-18 and 21-28 are out of the build (above).
        throw UnsupportedOperationException("SwitchedCallback kind $kind")
    }
}
