/*
 * Concrete database that plugs into Room: it creates each DAO implementation lazily and passes
 * opening work to AppDatabaseOpenCallback. It builds the invalidation tracker over the eight table
 * names and reports no auto-migrations and no converters for individual DAOs. clearAllTables wipes
 * the same eight tables the tracker observes in a single performClear call.
 */
package elmemex.coolplanet.data.local

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.database.AppDatabaseOpenCallback
import app.checklist.ImageUploadDao
import app.checklist.ImageUploadDao_Impl
import app.checklist.LogEntryStatusDao
import app.checklist.LogEntryStatusDao_Impl
import app.checklist.SubmissionDao
import app.checklist.SubmissionDao_Impl
import app.checklist.SubmissionStatusDao
import app.checklist.SubmissionStatusDao_Impl
import app.checklist.TaskDao
import app.checklist.TaskDao_Impl
import app.checklist.TaskDefinitionDao
import app.checklist.TaskDefinitionDao_Impl
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so concurrent first requests still produce one DAO
   * instance, which is reused afterwards.
   */
  private val _taskDao: Lazy<TaskDao> = lazy { TaskDao_Impl(this) }

  private val _submissionDao: Lazy<SubmissionDao> = lazy { SubmissionDao_Impl(this) }

  private val _taskDefinitionDao: Lazy<TaskDefinitionDao> = lazy { TaskDefinitionDao_Impl(this) }

  private val _submissionStatusDao: Lazy<SubmissionStatusDao> = lazy { SubmissionStatusDao_Impl(this) }

  private val _imageUploadDao: Lazy<ImageUploadDao> = lazy { ImageUploadDao_Impl(this) }

  private val _logEntryStatusDao: Lazy<LogEntryStatusDao> = lazy { LogEntryStatusDao_Impl(this) }

  /**
   * Opening and schema handling go to AppDatabaseOpenCallback, which is built with a reference to
   * this database.
   */
  override fun createOpenDelegate(): RoomOpenDelegate = AppDatabaseOpenCallback(this)

  /**
   * The open delegate is a class of its own, so it reaches the protected tracker start through
   * this.
   */
  fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

  override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because no table has a shadow table and no view is mapped to tables, so
    // only the listed names are tracked.
    val shadowTablesMap = mutableMapOf<String, String>()
    val viewTables = mutableMapOf<String, Set<String>>()
    // A table left out of this list is not tracked, so observers of that table would receive no
    // change notices.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "checklist_layers", "tasks", "task_definitions",
        "submissions", "local_outgoing_submissions", "image_uploads",
        "local_outgoing_log_entry_submissions", "log_entry_submissions")
  }

  /**
   * An empty set means no AutoMigrationSpec is required. createAutoMigrations also returns none,
   * so upgrades fall back to the destructive migration set in getInstance.
   */
  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations = mutableListOf<Migration>()
    return _autoMigrations
  }

  /**
   * Maps each DAO to the converter classes it declares itself; every list is empty, and
   * database-level Converters still applies.
   */
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _typeConvertersMap.put(TaskDao::class, emptyList())
    _typeConvertersMap.put(SubmissionDao::class, emptyList())
    _typeConvertersMap.put(TaskDefinitionDao::class, emptyList())
    _typeConvertersMap.put(SubmissionStatusDao::class, emptyList())
    _typeConvertersMap.put(ImageUploadDao::class, emptyList())
    _typeConvertersMap.put(LogEntryStatusDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * Reads the lazy value, so the first call builds the DAO and later calls return that same
   * object.
   */
  override fun taskDao(): TaskDao = _taskDao.value

  override fun submissionDao(): SubmissionDao = _submissionDao.value

  override fun taskDefinitionDao(): TaskDefinitionDao = _taskDefinitionDao.value

  override fun submissionStatusDao(): SubmissionStatusDao = _submissionStatusDao.value

  override fun imageUploadDao(): ImageUploadDao = _imageUploadDao.value

  override fun logEntryStatusDao(): LogEntryStatusDao = _logEntryStatusDao.value

  /**
   * Blocking wipe of all eight tables in one call, while clearAllTablesSuspending in AppDatabase
   * works through the DAO delete methods instead.
   */
  override fun clearAllTables() {
    performClear(true, "checklist_layers", "tasks", "task_definitions", "submissions",
        "local_outgoing_submissions", "image_uploads", "local_outgoing_log_entry_submissions",
        "log_entry_submissions")
  }
}
