/*
 * Builds, removes and checks the SQLite schema of eight app tables as the open delegate Room calls
 * around opening the database. createAllTables() runs the CREATE statements and stamps
 * room_master_table with the identity hash also passed to the constructor, while dropAllTables()
 * removes the eight tables but leaves that master row. onOpen() turns on foreign key enforcement
 * before handing the connection to the held database instance, and onPreMigrate() clears FTS sync
 * triggers before migrations. onValidateSchema() rebuilds each table's expected layout in CREATE
 * order and compares it with what the connection reports, stopping at the first mismatch, so the
 * SQL text and the TableInfo objects must always agree.
 */
package app.database;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import elmemex.coolplanet.data.local.AppDatabase_Impl;

// Open delegate of AppDatabase_Impl: creates, drops and validates the database schema.
public final class AppDatabaseOpenCallback extends RoomOpenDelegate {
    /**
     * Set once by the constructor and read only in onOpen(), which passes it the freshly opened
     * connection.
     */
    public final AppDatabase_Impl database;

    /**
     * The 2 given to the superclass is the schema version this delegate describes, alongside the
     * identity hash and a second hash string.
     */
    public AppDatabaseOpenCallback(AppDatabase_Impl database) {
        // The first string must stay identical to the hash written into room_master_table in createAllTables(),
        // so change both together.
        super(2, "0ce4c2d737774956eba32742c6f56e19", "f0521b266e4c3f424549f3b4830f7eea");
        // Kept so onOpen() can call initInvalidationTracker on this same database instance.
        this.database = database;
    }

    // Creates every table and index, then records the identity hash in the master table.
    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // layerId has no AUTOINCREMENT, so inserts supply its value; tasks.ownerLayerId points at
        // it, so deleting a layer cascades to that layer's tasks once foreign keys are on.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `checklist_layers` (`layerId` INTEGER NOT NULL, `layerName` TEXT NOT NULL, `percentageCompleted` REAL NOT NULL, `layerOrder` INTEGER NOT NULL, PRIMARY KEY(`layerId`))");
        // tasks is created before task_definitions even though it references it; SQLite checks a
        // parent table only when rows are written, so this order is accepted. Both foreign keys
        // cascade on delete, so removing a definition or a layer also removes its tasks, and that
        // in turn removes their submissions and log entry submissions.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tasks` (`taskInstanceId` TEXT NOT NULL, `instanceId` INTEGER NOT NULL, `taskDefinitionId` INTEGER NOT NULL, `scheduledTime` TEXT, `status` TEXT NOT NULL, `isLocked` INTEGER NOT NULL, `ownerLayerId` INTEGER NOT NULL, `branchId` INTEGER NOT NULL, `subLocationId` INTEGER, `subLocationName` TEXT, `completedBy` TEXT NOT NULL, PRIMARY KEY(`taskInstanceId`), FOREIGN KEY(`taskDefinitionId`) REFERENCES `task_definitions`(`definitionId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`ownerLayerId`) REFERENCES `checklist_layers`(`layerId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // SQLite does not index child key columns on its own; without this index each delete or
        // cascade from checklist_layers would scan the whole tasks table.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_tasks_ownerLayerId` ON `tasks` (`ownerLayerId`)");
        // Covers the second child key of tasks for the same reason, for deletes coming from
        // task_definitions.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_tasks_taskDefinitionId` ON `tasks` (`taskDefinitionId`)");
        // Every recurrence_ column is nullable, so a row may leave all of them NULL. Their entries
        // in onValidateSchema() use false for that reason.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `task_definitions` (`definitionId` INTEGER NOT NULL, `originalLayerId` INTEGER NOT NULL, `taskName` TEXT NOT NULL, `taskCategory` TEXT NOT NULL, `subCategory` TEXT NOT NULL, `inputType` TEXT, `requiresApproval` INTEGER NOT NULL, `lockWhenOverdue` INTEGER NOT NULL, `orderNum` INTEGER NOT NULL, `guideImages` TEXT, `recurrence_isRecurring` INTEGER, `recurrence_rruleString` TEXT, `recurrence_startDateTime` TEXT, `recurrence_durationMinutes` INTEGER, `recurrence_details_byWeekdayJson` TEXT, `recurrence_details_frequency` TEXT, `recurrence_details_byMonthdayJson` TEXT, `recurrence_details_specificTimesJson` TEXT, PRIMARY KEY(`definitionId`))");
        // AUTOINCREMENT makes SQLite keep the highest issued id in sqlite_sequence, so ids of
        // deleted rows are not handed out again. taskInstanceOwnerId must match an existing tasks
        // row on insert when foreign keys are enabled.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `submissions` (`localSubmissionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `taskInstanceOwnerId` TEXT NOT NULL, `inputType` TEXT, `value` TEXT, `submittedAt` TEXT, `submittedUserFirstName` TEXT, `submissionData` TEXT, FOREIGN KEY(`taskInstanceOwnerId`) REFERENCES `tasks`(`taskInstanceId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Serves the cascade from tasks and any lookup of submissions by their task.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_submissions_taskInstanceOwnerId` ON `submissions` (`taskInstanceOwnerId`)");
        // Unlike submissions, taskInstanceOwnerId here has no foreign key, so queued rows stay in
        // place when their task is deleted and may refer to a task that no longer exists.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_outgoing_submissions` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `taskInstanceOwnerId` TEXT NOT NULL, `submissionData` TEXT, `syncStatus` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
        // checklistItemId is plain TEXT with no foreign key, and the isUploaded and isAttempting
        // flags are stored as NOT NULL INTEGER, so every insert must give both a value.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `image_uploads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `checklistItemId` TEXT NOT NULL, `localUri` TEXT NOT NULL, `s3Url` TEXT, `isUploaded` INTEGER NOT NULL, `isAttempting` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `retryCount` INTEGER NOT NULL)");
        // Shares the first seven columns with local_outgoing_submissions and adds three; taskType
        // is NOT NULL, so every queued entry must carry one, while targetEmployeeNic and
        // dynamicFields may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `local_outgoing_log_entry_submissions` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `taskInstanceOwnerId` TEXT NOT NULL, `submissionData` TEXT, `syncStatus` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `targetEmployeeNic` TEXT, `dynamicFields` TEXT, `taskType` TEXT NOT NULL)");
        // Same columns and the same cascading foreign key to tasks as submissions, kept in a
        // separate table with its own index below.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `log_entry_submissions` (`localSubmissionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `taskInstanceOwnerId` TEXT NOT NULL, `inputType` TEXT, `value` TEXT, `submittedAt` TEXT, `submittedUserFirstName` TEXT, `submissionData` TEXT, FOREIGN KEY(`taskInstanceOwnerId`) REFERENCES `tasks`(`taskInstanceId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Without this index each delete from tasks would scan log_entry_submissions in full to
        // find the rows to cascade.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_log_entry_submissions_taskInstanceOwnerId` ON `log_entry_submissions` (`taskInstanceOwnerId`)");
        // Created last and outside the set removed by dropAllTables(), so the hash row outlives a
        // rebuild of the other tables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Because the id is fixed, each run replaces the same single row instead of adding a
        // second one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ce4c2d737774956eba32742c6f56e19')");
    }

    // Drops every table of the schema.
    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // room_master_table is not dropped here, so its row survives. The next run of createAllTables()
        // overwrites that row with INSERT OR REPLACE.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `checklist_layers`");
        // Dropping a table also drops its indexes in SQLite, so the two tasks indexes need no DROP
        // INDEX of their own.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tasks`");
        // IF EXISTS lets every drop succeed on a partly built database where some tables were
        // never created.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `task_definitions`");
        // index_submissions_taskInstanceOwnerId is removed together with this table.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `submissions`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `local_outgoing_submissions`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `image_uploads`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `local_outgoing_log_entry_submissions`");
        // Its index index_log_entry_submissions_taskInstanceOwnerId goes with it, completing the
        // eight tables made in createAllTables().
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `log_entry_submissions`");
    }

    /**
     * Empty body: creating a database runs no step here beyond what createAllTables() has done.
     */
    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    // Enables foreign keys and starts the invalidation tracker once the database is open.
    @Override
    public final void onOpen(SQLiteConnection connection) {
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        // Hands the open connection to the database instance held in the field.
        database.initInvalidationTracker(connection);
    }

    /**
     * Empty body: no step follows a migration.
     */
    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    /**
     * Runs before migrations so that triggers left by FTS tables do not interfere with the
     * migration steps.
     */
    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Room's helper removes the FTS content sync triggers it finds on this connection; the
        // schema here declares no FTS table of its own.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    // Compares the expected layout of every table with the one found in the database.
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Keyed by column name; one map and two sets are built per table and wrapped in a
        // TableInfo for comparison.
        LinkedHashMap<String, TableInfo.Column> hashMap = new LinkedHashMap<>();
        // The expected entries mirror the CREATE statements in createAllTables(). The first argument is 1 only
        // on the PRIMARY KEY column, and the last is true exactly where the column is NOT NULL;
        // for example, scheduledTime is nullable in tasks and gets false. Any change to a CREATE
        // statement must be repeated here, or the comparison below fails.
        hashMap.put("layerId", new TableInfo.Column("layerId", "INTEGER", true, 1, null, 1));
        // Arguments are column name, declared type, not-null flag, primary key position (0 for
        // non-key columns) and default value; for example layerName is TEXT NOT NULL and not a
        // key, giving "TEXT", true, 0, null.
        hashMap.put("layerName", new TableInfo.Column("layerName", "TEXT", true, 0, null, 1));
        hashMap.put("percentageCompleted", new TableInfo.Column("percentageCompleted", "REAL", true, 0, null, 1));
        hashMap.put("layerOrder", new TableInfo.Column("layerOrder", "INTEGER", true, 0, null, 1));
        // checklist_layers has no foreign keys or indexes, so both sets stay empty. An index or
        // foreign key added to this table in createAllTables() must also be added here.
        LinkedHashSet hashSet = new LinkedHashSet();
        LinkedHashSet hashSet2 = new LinkedHashSet();
        // Expected description: table name, the column map, then the foreign key set and the index
        // set.
        TableInfo tableInfo = new TableInfo("checklist_layers", hashMap, hashSet, hashSet2);
        // Reads the actual layout of the table as the connection reports it, for the same table
        // name.
        TableInfo tableInfoRead = TableInfo.Companion.read(connection, "checklist_layers");
        // Equality takes in columns, foreign keys and indexes, so any difference in one of them
        // fails this table.
        if (!tableInfo.equals(tableInfoRead)) {
            // The message names the table and entity class and prints both layouts; returning here
            // means later tables are not checked at all.
            return new RoomOpenDelegate.ValidationResult(false, "checklist_layers(elmemex.coolplanet.data.local.entities.ChecklistLayerEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
        }
        // tasks is checked second, after checklist_layers has matched.
        LinkedHashMap<String, TableInfo.Column> hashMap2 = new LinkedHashMap<>();
        // A TEXT primary key still has position 1, just as the INTEGER key layerId did.
        hashMap2.put("taskInstanceId", new TableInfo.Column("taskInstanceId", "TEXT", true, 1, null, 1));
        hashMap2.put("instanceId", new TableInfo.Column("instanceId", "INTEGER", true, 0, null, 1));
        hashMap2.put("taskDefinitionId", new TableInfo.Column("taskDefinitionId", "INTEGER", true, 0, null, 1));
        hashMap2.put("scheduledTime", new TableInfo.Column("scheduledTime", "TEXT", false, 0, null, 1));
        hashMap2.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        hashMap2.put("isLocked", new TableInfo.Column("isLocked", "INTEGER", true, 0, null, 1));
        hashMap2.put("ownerLayerId", new TableInfo.Column("ownerLayerId", "INTEGER", true, 0, null, 1));
        hashMap2.put("branchId", new TableInfo.Column("branchId", "INTEGER", true, 0, null, 1));
        // subLocationId and subLocationName are the two other nullable tasks columns, so both
        // carry false.
        hashMap2.put("subLocationId", new TableInfo.Column("subLocationId", "INTEGER", false, 0, null, 1));
        hashMap2.put("subLocationName", new TableInfo.Column("subLocationName", "TEXT", false, 0, null, 1));
        hashMap2.put("completedBy", new TableInfo.Column("completedBy", "TEXT", true, 0, null, 1));
        // Holds the two foreign keys declared on tasks in its CREATE statement.
        LinkedHashSet hashSet3 = new LinkedHashSet();
        // Arguments are parent table, on-delete action, on-update action, child columns and parent
        // columns, mirroring ON DELETE CASCADE and ON UPDATE NO ACTION in the SQL.
        hashSet3.add(new TableInfo.ForeignKey("task_definitions", "CASCADE", "NO ACTION", List.of("taskDefinitionId"), List.of("definitionId")));
        hashSet3.add(new TableInfo.ForeignKey("checklist_layers", "CASCADE", "NO ACTION", List.of("ownerLayerId"), List.of("layerId")));
        // Holds the two indexes created on tasks.
        LinkedHashSet hashSet4 = new LinkedHashSet();
        // Arguments are index name, unique flag, columns and sort orders; false matches CREATE
        // INDEX without UNIQUE, and ASC matches a column given with no direction.
        hashSet4.add(new TableInfo.Index("index_tasks_ownerLayerId", false, List.of("ownerLayerId"), List.of("ASC")));
        hashSet4.add(new TableInfo.Index("index_tasks_taskDefinitionId", false, List.of("taskDefinitionId"), List.of("ASC")));
        // Assembled the same way as for checklist_layers, now with non-empty key and index sets.
        TableInfo tableInfo2 = new TableInfo("tasks", hashMap2, hashSet3, hashSet4);
        TableInfo tableInfoRead2 = TableInfo.Companion.read(connection, "tasks");
        if (!tableInfo2.equals(tableInfoRead2)) {
            return new RoomOpenDelegate.ValidationResult(false, "tasks(elmemex.coolplanet.data.local.entities.TaskEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
        }
        // task_definitions has originalLayerId but no foreign key on it, so its key and index sets
        // below stay empty.
        LinkedHashMap<String, TableInfo.Column> hashMap3 = new LinkedHashMap<>();
        // definitionId is the parent column referenced by tasks.taskDefinitionId.
        hashMap3.put("definitionId", new TableInfo.Column("definitionId", "INTEGER", true, 1, null, 1));
        hashMap3.put("originalLayerId", new TableInfo.Column("originalLayerId", "INTEGER", true, 0, null, 1));
        hashMap3.put("taskName", new TableInfo.Column("taskName", "TEXT", true, 0, null, 1));
        hashMap3.put("taskCategory", new TableInfo.Column("taskCategory", "TEXT", true, 0, null, 1));
        hashMap3.put("subCategory", new TableInfo.Column("subCategory", "TEXT", true, 0, null, 1));
        hashMap3.put("inputType", new TableInfo.Column("inputType", "TEXT", false, 0, null, 1));
        hashMap3.put("requiresApproval", new TableInfo.Column("requiresApproval", "INTEGER", true, 0, null, 1));
        hashMap3.put("lockWhenOverdue", new TableInfo.Column("lockWhenOverdue", "INTEGER", true, 0, null, 1));
        hashMap3.put("orderNum", new TableInfo.Column("orderNum", "INTEGER", true, 0, null, 1));
        hashMap3.put("guideImages", new TableInfo.Column("guideImages", "TEXT", false, 0, null, 1));
        hashMap3.put("recurrence_isRecurring", new TableInfo.Column("recurrence_isRecurring", "INTEGER", false, 0, null, 1));
        hashMap3.put("recurrence_rruleString", new TableInfo.Column("recurrence_rruleString", "TEXT", false, 0, null, 1));
        hashMap3.put("recurrence_startDateTime", new TableInfo.Column("recurrence_startDateTime", "TEXT", false, 0, null, 1));
        hashMap3.put("recurrence_durationMinutes", new TableInfo.Column("recurrence_durationMinutes", "INTEGER", false, 0, null, 1));
        hashMap3.put("recurrence_details_byWeekdayJson", new TableInfo.Column("recurrence_details_byWeekdayJson", "TEXT", false, 0, null, 1));
        hashMap3.put("recurrence_details_frequency", new TableInfo.Column("recurrence_details_frequency", "TEXT", false, 0, null, 1));
        hashMap3.put("recurrence_details_byMonthdayJson", new TableInfo.Column("recurrence_details_byMonthdayJson", "TEXT", false, 0, null, 1));
        hashMap3.put("recurrence_details_specificTimesJson", new TableInfo.Column("recurrence_details_specificTimesJson", "TEXT", false, 0, null, 1));
        // Both sets are empty because the task_definitions CREATE statement declares neither
        // foreign keys nor indexes.
        LinkedHashSet hashSet5 = new LinkedHashSet();
        LinkedHashSet hashSet6 = new LinkedHashSet();
        TableInfo tableInfo3 = new TableInfo("task_definitions", hashMap3, hashSet5, hashSet6);
        // Any column added to or dropped from task_definitions without matching changes in both
        // places makes this read differ from the expected map.
        TableInfo tableInfoRead3 = TableInfo.Companion.read(connection, "task_definitions");
        if (!tableInfo3.equals(tableInfoRead3)) {
            return new RoomOpenDelegate.ValidationResult(false, "task_definitions(elmemex.coolplanet.data.local.entities.TaskDefinitionEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
        }
        // submissions: one foreign key to tasks and one index, matching its CREATE statement.
        LinkedHashMap<String, TableInfo.Column> hashMap4 = new LinkedHashMap<>();
        // AUTOINCREMENT leaves no trace in this description; only NOT NULL and primary key
        // position 1 are compared.
        hashMap4.put("localSubmissionId", new TableInfo.Column("localSubmissionId", "INTEGER", true, 1, null, 1));
        hashMap4.put("apiSubmissionId", new TableInfo.Column("apiSubmissionId", "INTEGER", false, 0, null, 1));
        hashMap4.put("taskInstanceOwnerId", new TableInfo.Column("taskInstanceOwnerId", "TEXT", true, 0, null, 1));
        hashMap4.put("inputType", new TableInfo.Column("inputType", "TEXT", false, 0, null, 1));
        hashMap4.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        hashMap4.put("submittedAt", new TableInfo.Column("submittedAt", "TEXT", false, 0, null, 1));
        hashMap4.put("submittedUserFirstName", new TableInfo.Column("submittedUserFirstName", "TEXT", false, 0, null, 1));
        hashMap4.put("submissionData", new TableInfo.Column("submissionData", "TEXT", false, 0, null, 1));
        LinkedHashSet hashSet7 = new LinkedHashSet();
        // Child column taskInstanceOwnerId points at parent tasks.taskInstanceId with the same
        // cascade on delete as in the SQL.
        hashSet7.add(new TableInfo.ForeignKey("tasks", "CASCADE", "NO ACTION", List.of("taskInstanceOwnerId"), List.of("taskInstanceId")));
        LinkedHashSet hashSet8 = new LinkedHashSet();
        // Must carry the exact name used in CREATE INDEX, since indexes are matched by name.
        hashSet8.add(new TableInfo.Index("index_submissions_taskInstanceOwnerId", false, List.of("taskInstanceOwnerId"), List.of("ASC")));
        TableInfo tableInfo4 = new TableInfo("submissions", hashMap4, hashSet7, hashSet8);
        TableInfo tableInfoRead4 = TableInfo.Companion.read(connection, "submissions");
        if (!tableInfo4.equals(tableInfoRead4)) {
            return new RoomOpenDelegate.ValidationResult(false, "submissions(elmemex.coolplanet.data.local.entities.SubmissionEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
        }
        // local_outgoing_submissions: seven columns and no key or index entries.
        LinkedHashMap<String, TableInfo.Column> hashMap5 = new LinkedHashMap<>();
        hashMap5.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, 1));
        hashMap5.put("apiSubmissionId", new TableInfo.Column("apiSubmissionId", "INTEGER", false, 0, null, 1));
        hashMap5.put("taskInstanceOwnerId", new TableInfo.Column("taskInstanceOwnerId", "TEXT", true, 0, null, 1));
        hashMap5.put("submissionData", new TableInfo.Column("submissionData", "TEXT", false, 0, null, 1));
        hashMap5.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, 1));
        hashMap5.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        hashMap5.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        // Empty sets match the lack of any foreign key or index on this table, so one added in SQL
        // alone would fail the check.
        LinkedHashSet hashSet9 = new LinkedHashSet();
        LinkedHashSet hashSet10 = new LinkedHashSet();
        TableInfo tableInfo5 = new TableInfo("local_outgoing_submissions", hashMap5, hashSet9, hashSet10);
        TableInfo tableInfoRead5 = TableInfo.Companion.read(connection, "local_outgoing_submissions");
        if (!tableInfo5.equals(tableInfoRead5)) {
            return new RoomOpenDelegate.ValidationResult(false, "local_outgoing_submissions(elmemex.coolplanet.data.local.entities.LocalOutgoingSubmission).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoRead5);
        }
        // image_uploads: nine columns, with id as the AUTOINCREMENT key.
        LinkedHashMap<String, TableInfo.Column> hashMap6 = new LinkedHashMap<>();
        hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap6.put("apiSubmissionId", new TableInfo.Column("apiSubmissionId", "INTEGER", false, 0, null, 1));
        hashMap6.put("checklistItemId", new TableInfo.Column("checklistItemId", "TEXT", true, 0, null, 1));
        hashMap6.put("localUri", new TableInfo.Column("localUri", "TEXT", true, 0, null, 1));
        // s3Url and apiSubmissionId are the only nullable columns of image_uploads.
        hashMap6.put("s3Url", new TableInfo.Column("s3Url", "TEXT", false, 0, null, 1));
        hashMap6.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0, null, 1));
        hashMap6.put("isAttempting", new TableInfo.Column("isAttempting", "INTEGER", true, 0, null, 1));
        hashMap6.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, 1));
        hashMap6.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        // image_uploads declares no foreign key or index, so both sets stay empty.
        LinkedHashSet hashSet11 = new LinkedHashSet();
        LinkedHashSet hashSet12 = new LinkedHashSet();
        TableInfo tableInfo6 = new TableInfo("image_uploads", hashMap6, hashSet11, hashSet12);
        TableInfo tableInfoRead6 = TableInfo.Companion.read(connection, "image_uploads");
        if (!tableInfo6.equals(tableInfoRead6)) {
            return new RoomOpenDelegate.ValidationResult(false, "image_uploads(elmemex.coolplanet.data.local.entities.ImageUpload).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoRead6);
        }
        // local_outgoing_log_entry_submissions repeats the local_outgoing_submissions entries and
        // adds three columns at the end.
        LinkedHashMap<String, TableInfo.Column> hashMap7 = new LinkedHashMap<>();
        hashMap7.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, 1));
        hashMap7.put("apiSubmissionId", new TableInfo.Column("apiSubmissionId", "INTEGER", false, 0, null, 1));
        hashMap7.put("taskInstanceOwnerId", new TableInfo.Column("taskInstanceOwnerId", "TEXT", true, 0, null, 1));
        hashMap7.put("submissionData", new TableInfo.Column("submissionData", "TEXT", false, 0, null, 1));
        hashMap7.put("syncStatus", new TableInfo.Column("syncStatus", "TEXT", true, 0, null, 1));
        hashMap7.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
        hashMap7.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        hashMap7.put("targetEmployeeNic", new TableInfo.Column("targetEmployeeNic", "TEXT", false, 0, null, 1));
        hashMap7.put("dynamicFields", new TableInfo.Column("dynamicFields", "TEXT", false, 0, null, 1));
        // taskType is NOT NULL in the SQL, so true, unlike the two columns before it.
        hashMap7.put("taskType", new TableInfo.Column("taskType", "TEXT", true, 0, null, 1));
        // No foreign key or index is declared on this table either.
        LinkedHashSet hashSet13 = new LinkedHashSet();
        LinkedHashSet hashSet14 = new LinkedHashSet();
        TableInfo tableInfo7 = new TableInfo("local_outgoing_log_entry_submissions", hashMap7, hashSet13, hashSet14);
        TableInfo tableInfoRead7 = TableInfo.Companion.read(connection, "local_outgoing_log_entry_submissions");
        if (!tableInfo7.equals(tableInfoRead7)) {
            return new RoomOpenDelegate.ValidationResult(false, "local_outgoing_log_entry_submissions(elmemex.coolplanet.data.local.entities.LocalOutgoingLogEntrySubmission).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfoRead7);
        }
        // log_entry_submissions, the last table checked, mirrors the submissions layout.
        LinkedHashMap<String, TableInfo.Column> hashMap8 = new LinkedHashMap<>();
        hashMap8.put("localSubmissionId", new TableInfo.Column("localSubmissionId", "INTEGER", true, 1, null, 1));
        hashMap8.put("apiSubmissionId", new TableInfo.Column("apiSubmissionId", "INTEGER", false, 0, null, 1));
        hashMap8.put("taskInstanceOwnerId", new TableInfo.Column("taskInstanceOwnerId", "TEXT", true, 0, null, 1));
        hashMap8.put("inputType", new TableInfo.Column("inputType", "TEXT", false, 0, null, 1));
        hashMap8.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        hashMap8.put("submittedAt", new TableInfo.Column("submittedAt", "TEXT", false, 0, null, 1));
        hashMap8.put("submittedUserFirstName", new TableInfo.Column("submittedUserFirstName", "TEXT", false, 0, null, 1));
        hashMap8.put("submissionData", new TableInfo.Column("submissionData", "TEXT", false, 0, null, 1));
        LinkedHashSet hashSet15 = new LinkedHashSet();
        // Same cascading link to tasks as in submissions, expected on this table as well.
        hashSet15.add(new TableInfo.ForeignKey("tasks", "CASCADE", "NO ACTION", List.of("taskInstanceOwnerId"), List.of("taskInstanceId")));
        LinkedHashSet hashSet16 = new LinkedHashSet();
        hashSet16.add(new TableInfo.Index("index_log_entry_submissions_taskInstanceOwnerId", false, List.of("taskInstanceOwnerId"), List.of("ASC")));
        // Expected layout for the final table, with one foreign key and one index.
        TableInfo tableInfo8 = new TableInfo("log_entry_submissions", hashMap8, hashSet15, hashSet16);
        TableInfo tableInfoRead8 = TableInfo.Companion.read(connection, "log_entry_submissions");
        if (!tableInfo8.equals(tableInfoRead8)) {
            return new RoomOpenDelegate.ValidationResult(false, "log_entry_submissions(elmemex.coolplanet.data.local.entities.LogEntrySubmissionEntity).\n Expected:\n" + tableInfo8 + "\n Found:\n" + tableInfoRead8);
        }
        // Reached only when all eight tables matched; a null message goes with the success flag.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
