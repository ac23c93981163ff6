package app.database;

import androidx.room.b1_2;
import androidx.room.c1_2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import t5.j_2;
import t5.k;
import t5.l_2;
import t5.n_2;
import t5.o_2;
import elmemex.coolplanet.data.local.AppDatabase_Impl;

// Open delegate of AppDatabase_Impl: creates, drops and validates the database schema.
public final class AppDatabaseOpenCallback extends c1_2 {
    public final AppDatabase_Impl database;

    public AppDatabaseOpenCallback(AppDatabase_Impl database) {
        // The first string must stay identical to the hash written into room_master_table in a(),
        // so change both together.
        super(2, "0ce4c2d737774956eba32742c6f56e19", "f0dc0cf6ab2ca67b8cfd22e70a0c14f7");
        this.database = database;
    }

    // Creates every table and index, then records the identity hash in the master table.
    @Override
    public final void a(z5.b_2 connection) {
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS `checklist_layers` (`layerId` INTEGER NOT NULL, `layerName` TEXT NOT NULL, `percentageCompleted` REAL NOT NULL, `layerOrder` INTEGER NOT NULL, PRIMARY KEY(`layerId`))");
        // The foreign key to task_definitions names a table that is only created further down.
        // SQLite accepts this because references are checked when rows are written, not at CREATE
        // time. Once foreign keys are on, a tasks row needs its task_definitions and
        // checklist_layers rows to exist first. Deleting either parent deletes the task, and that
        // delete cascades on to its submissions and log_entry_submissions rows.
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS `tasks` (`taskInstanceId` TEXT NOT NULL, `instanceId` INTEGER NOT NULL, `taskDefinitionId` INTEGER NOT NULL, `scheduledTime` TEXT, `status` TEXT NOT NULL, `isLocked` INTEGER NOT NULL, `ownerLayerId` INTEGER NOT NULL, `branchId` INTEGER NOT NULL, `subLocationId` INTEGER, `subLocationName` TEXT, `completedBy` TEXT NOT NULL, PRIMARY KEY(`taskInstanceId`), FOREIGN KEY(`taskDefinitionId`) REFERENCES `task_definitions`(`definitionId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`ownerLayerId`) REFERENCES `checklist_layers`(`layerId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child column of each foreign key lets a cascading delete from
        // checklist_layers or task_definitions find the matching tasks without a full table scan.
        z5.a_2.b(connection, "CREATE INDEX IF NOT EXISTS `index_tasks_ownerLayerId` ON `tasks` (`ownerLayerId`)");
        z5.a_2.b(connection, "CREATE INDEX IF NOT EXISTS `index_tasks_taskDefinitionId` ON `tasks` (`taskDefinitionId`)");
        // Every recurrence_ column is nullable, so a row may leave all of them NULL. Their entries
        // in g() use false for that reason.
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS `task_definitions` (`definitionId` INTEGER NOT NULL, `originalLayerId` INTEGER NOT NULL, `taskName` TEXT NOT NULL, `taskCategory` TEXT NOT NULL, `subCategory` TEXT NOT NULL, `inputType` TEXT, `requiresApproval` INTEGER NOT NULL, `lockWhenOverdue` INTEGER NOT NULL, `orderNum` INTEGER NOT NULL, `guideImages` TEXT, `recurrence_isRecurring` INTEGER, `recurrence_rruleString` TEXT, `recurrence_startDateTime` TEXT, `recurrence_durationMinutes` INTEGER, `recurrence_details_byWeekdayJson` TEXT, `recurrence_details_frequency` TEXT, `recurrence_details_byMonthdayJson` TEXT, `recurrence_details_specificTimesJson` TEXT, PRIMARY KEY(`definitionId`))");
        // With AUTOINCREMENT, SQLite never hands out the id of a deleted row again, so
        // localSubmissionId only grows.
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS `submissions` (`localSubmissionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `taskInstanceOwnerId` TEXT NOT NULL, `inputType` TEXT, `value` TEXT, `submittedAt` TEXT, `submittedUserFirstName` TEXT, `submissionData` TEXT, FOREIGN KEY(`taskInstanceOwnerId`) REFERENCES `tasks`(`taskInstanceId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index serves the cascade from tasks, so deleting a task does not scan every
        // submission.
        z5.a_2.b(connection, "CREATE INDEX IF NOT EXISTS `index_submissions_taskInstanceOwnerId` ON `submissions` (`taskInstanceOwnerId`)");
        // There is no foreign key here. These rows are not removed when their task is deleted, so
        // taskInstanceOwnerId may name a task that no longer exists.
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS `local_outgoing_submissions` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `taskInstanceOwnerId` TEXT NOT NULL, `submissionData` TEXT, `syncStatus` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)");
        // checklistItemId has no foreign key, so no delete elsewhere removes rows from this table.
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS `image_uploads` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `checklistItemId` TEXT NOT NULL, `localUri` TEXT NOT NULL, `s3Url` TEXT, `isUploaded` INTEGER NOT NULL, `isAttempting` INTEGER NOT NULL, `syncStatus` TEXT NOT NULL, `retryCount` INTEGER NOT NULL)");
        // As with local_outgoing_submissions, there is no foreign key, so these rows outlive the
        // task they name.
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS `local_outgoing_log_entry_submissions` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `taskInstanceOwnerId` TEXT NOT NULL, `submissionData` TEXT, `syncStatus` TEXT NOT NULL, `retryCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `targetEmployeeNic` TEXT, `dynamicFields` TEXT, `taskType` TEXT NOT NULL)");
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS `log_entry_submissions` (`localSubmissionId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apiSubmissionId` INTEGER, `taskInstanceOwnerId` TEXT NOT NULL, `inputType` TEXT, `value` TEXT, `submittedAt` TEXT, `submittedUserFirstName` TEXT, `submissionData` TEXT, FOREIGN KEY(`taskInstanceOwnerId`) REFERENCES `tasks`(`taskInstanceId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        z5.a_2.b(connection, "CREATE INDEX IF NOT EXISTS `index_log_entry_submissions_taskInstanceOwnerId` ON `log_entry_submissions` (`taskInstanceOwnerId`)");
        z5.a_2.b(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one row, so running this again
        // overwrites the hash instead of adding a second row. The hash written here must equal the
        // first string passed to the constructor.
        z5.a_2.b(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ce4c2d737774956eba32742c6f56e19')");
    }

    // Drops every table of the schema.
    @Override
    public final void b(z5.b_2 connection) {
        // room_master_table is not dropped here, so its row survives. The next run of a()
        // overwrites that row with INSERT OR REPLACE.
        z5.a_2.b(connection, "DROP TABLE IF EXISTS `checklist_layers`");
        z5.a_2.b(connection, "DROP TABLE IF EXISTS `tasks`");
        z5.a_2.b(connection, "DROP TABLE IF EXISTS `task_definitions`");
        z5.a_2.b(connection, "DROP TABLE IF EXISTS `submissions`");
        z5.a_2.b(connection, "DROP TABLE IF EXISTS `local_outgoing_submissions`");
        z5.a_2.b(connection, "DROP TABLE IF EXISTS `image_uploads`");
        z5.a_2.b(connection, "DROP TABLE IF EXISTS `local_outgoing_log_entry_submissions`");
        z5.a_2.b(connection, "DROP TABLE IF EXISTS `log_entry_submissions`");
    }

    @Override
    public final void c(z5.b_2 connection) {
    }

    // Enables foreign keys and starts the invalidation tracker once the database is open.
    @Override
    public final void d(z5.b_2 connection) {
        z5.a_2.b(connection, "PRAGMA foreign_keys = ON");
        database.internalInitInvalidationTracker(connection);
    }

    @Override
    public final void e(z5.b_2 connection) {
    }

    @Override
    public final void f(z5.b_2 connection) {
        da.a_2.g(connection);
    }

    // Compares the expected layout of every table with the one found in the database.
    @Override
    public final b1_2 g(z5.b_2 connection) {
        LinkedHashMap<String, j_2> hashMap = new LinkedHashMap<>();
        // The expected entries mirror the CREATE statements in a(). The first argument is 1 only
        // on the PRIMARY KEY column, and the last is true exactly where the column is NOT NULL;
        // for example, scheduledTime is nullable in tasks and gets false. Any change to a CREATE
        // statement must be repeated here, or the comparison below fails.
        hashMap.put("layerId", new j_2(1, 1, "layerId", "INTEGER", null, true));
        hashMap.put("layerName", new j_2(0, 1, "layerName", "TEXT", null, true));
        hashMap.put("percentageCompleted", new j_2(0, 1, "percentageCompleted", "REAL", null, true));
        hashMap.put("layerOrder", new j_2(0, 1, "layerOrder", "INTEGER", null, true));
        // checklist_layers has no foreign keys or indexes, so both sets stay empty. An index or
        // foreign key added to this table in a() must also be added here.
        LinkedHashSet hashSet = new LinkedHashSet();
        LinkedHashSet hashSet2 = new LinkedHashSet();
        o_2 tableInfo = new o_2("checklist_layers", hashMap, hashSet, hashSet2);
        o_2.Companion.getClass();
        o_2 tableInfoRead = k.a(connection, "checklist_layers");
        // This returns at the first mismatch. The message therefore names only one table, and the
        // tables after it are not compared.
        if (!tableInfo.equals(tableInfoRead)) {
            return new b1_2(false, "checklist_layers(elmemex.coolplanet.data.local.entities.ChecklistLayerEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
        }
        LinkedHashMap<String, j_2> hashMap2 = new LinkedHashMap<>();
        hashMap2.put("taskInstanceId", new j_2(1, 1, "taskInstanceId", "TEXT", null, true));
        hashMap2.put("instanceId", new j_2(0, 1, "instanceId", "INTEGER", null, true));
        hashMap2.put("taskDefinitionId", new j_2(0, 1, "taskDefinitionId", "INTEGER", null, true));
        hashMap2.put("scheduledTime", new j_2(0, 1, "scheduledTime", "TEXT", null, false));
        hashMap2.put("status", new j_2(0, 1, "status", "TEXT", null, true));
        hashMap2.put("isLocked", new j_2(0, 1, "isLocked", "INTEGER", null, true));
        hashMap2.put("ownerLayerId", new j_2(0, 1, "ownerLayerId", "INTEGER", null, true));
        hashMap2.put("branchId", new j_2(0, 1, "branchId", "INTEGER", null, true));
        hashMap2.put("subLocationId", new j_2(0, 1, "subLocationId", "INTEGER", null, false));
        hashMap2.put("subLocationName", new j_2(0, 1, "subLocationName", "TEXT", null, false));
        hashMap2.put("completedBy", new j_2(0, 1, "completedBy", "TEXT", null, true));
        LinkedHashSet hashSet3 = new LinkedHashSet();
        // The "CASCADE" and "NO ACTION" strings and the column pairs must match the FOREIGN KEY
        // clauses in the tasks CREATE statement. Here taskDefinitionId pairs with definitionId and
        // ownerLayerId with layerId.
        hashSet3.add(new l_2("task_definitions", "CASCADE", "NO ACTION", b0.d_2.S("taskDefinitionId"), b0.d_2.S("definitionId")));
        hashSet3.add(new l_2("checklist_layers", "CASCADE", "NO ACTION", b0.d_2.S("ownerLayerId"), b0.d_2.S("layerId")));
        LinkedHashSet hashSet4 = new LinkedHashSet();
        // The index entries carry "ASC" because the CREATE INDEX statements give no order, and
        // ascending is the SQLite default.
        hashSet4.add(new n_2("index_tasks_ownerLayerId", false, b0.d_2.S("ownerLayerId"), b0.d_2.S("ASC")));
        hashSet4.add(new n_2("index_tasks_taskDefinitionId", false, b0.d_2.S("taskDefinitionId"), b0.d_2.S("ASC")));
        o_2 tableInfo2 = new o_2("tasks", hashMap2, hashSet3, hashSet4);
        o_2 tableInfoRead2 = k.a(connection, "tasks");
        if (!tableInfo2.equals(tableInfoRead2)) {
            return new b1_2(false, "tasks(elmemex.coolplanet.data.local.entities.TaskEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
        }
        LinkedHashMap<String, j_2> hashMap3 = new LinkedHashMap<>();
        hashMap3.put("definitionId", new j_2(1, 1, "definitionId", "INTEGER", null, true));
        hashMap3.put("originalLayerId", new j_2(0, 1, "originalLayerId", "INTEGER", null, true));
        hashMap3.put("taskName", new j_2(0, 1, "taskName", "TEXT", null, true));
        hashMap3.put("taskCategory", new j_2(0, 1, "taskCategory", "TEXT", null, true));
        hashMap3.put("subCategory", new j_2(0, 1, "subCategory", "TEXT", null, true));
        hashMap3.put("inputType", new j_2(0, 1, "inputType", "TEXT", null, false));
        hashMap3.put("requiresApproval", new j_2(0, 1, "requiresApproval", "INTEGER", null, true));
        hashMap3.put("lockWhenOverdue", new j_2(0, 1, "lockWhenOverdue", "INTEGER", null, true));
        hashMap3.put("orderNum", new j_2(0, 1, "orderNum", "INTEGER", null, true));
        hashMap3.put("guideImages", new j_2(0, 1, "guideImages", "TEXT", null, false));
        hashMap3.put("recurrence_isRecurring", new j_2(0, 1, "recurrence_isRecurring", "INTEGER", null, false));
        hashMap3.put("recurrence_rruleString", new j_2(0, 1, "recurrence_rruleString", "TEXT", null, false));
        hashMap3.put("recurrence_startDateTime", new j_2(0, 1, "recurrence_startDateTime", "TEXT", null, false));
        hashMap3.put("recurrence_durationMinutes", new j_2(0, 1, "recurrence_durationMinutes", "INTEGER", null, false));
        hashMap3.put("recurrence_details_byWeekdayJson", new j_2(0, 1, "recurrence_details_byWeekdayJson", "TEXT", null, false));
        hashMap3.put("recurrence_details_frequency", new j_2(0, 1, "recurrence_details_frequency", "TEXT", null, false));
        hashMap3.put("recurrence_details_byMonthdayJson", new j_2(0, 1, "recurrence_details_byMonthdayJson", "TEXT", null, false));
        hashMap3.put("recurrence_details_specificTimesJson", new j_2(0, 1, "recurrence_details_specificTimesJson", "TEXT", null, false));
        LinkedHashSet hashSet5 = new LinkedHashSet();
        LinkedHashSet hashSet6 = new LinkedHashSet();
        o_2 tableInfo3 = new o_2("task_definitions", hashMap3, hashSet5, hashSet6);
        o_2 tableInfoRead3 = k.a(connection, "task_definitions");
        if (!tableInfo3.equals(tableInfoRead3)) {
            return new b1_2(false, "task_definitions(elmemex.coolplanet.data.local.entities.TaskDefinitionEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
        }
        LinkedHashMap<String, j_2> hashMap4 = new LinkedHashMap<>();
        hashMap4.put("localSubmissionId", new j_2(1, 1, "localSubmissionId", "INTEGER", null, true));
        hashMap4.put("apiSubmissionId", new j_2(0, 1, "apiSubmissionId", "INTEGER", null, false));
        hashMap4.put("taskInstanceOwnerId", new j_2(0, 1, "taskInstanceOwnerId", "TEXT", null, true));
        hashMap4.put("inputType", new j_2(0, 1, "inputType", "TEXT", null, false));
        hashMap4.put("value", new j_2(0, 1, "value", "TEXT", null, false));
        hashMap4.put("submittedAt", new j_2(0, 1, "submittedAt", "TEXT", null, false));
        hashMap4.put("submittedUserFirstName", new j_2(0, 1, "submittedUserFirstName", "TEXT", null, false));
        hashMap4.put("submissionData", new j_2(0, 1, "submissionData", "TEXT", null, false));
        LinkedHashSet hashSet7 = new LinkedHashSet();
        // The submissions foreign key points at tasks with the same cascade as in the CREATE
        // statement. log_entry_submissions repeats this rule below, and the two must be kept in
        // step with their CREATE statements separately.
        hashSet7.add(new l_2("tasks", "CASCADE", "NO ACTION", b0.d_2.S("taskInstanceOwnerId"), b0.d_2.S("taskInstanceId")));
        LinkedHashSet hashSet8 = new LinkedHashSet();
        hashSet8.add(new n_2("index_submissions_taskInstanceOwnerId", false, b0.d_2.S("taskInstanceOwnerId"), b0.d_2.S("ASC")));
        o_2 tableInfo4 = new o_2("submissions", hashMap4, hashSet7, hashSet8);
        o_2 tableInfoRead4 = k.a(connection, "submissions");
        if (!tableInfo4.equals(tableInfoRead4)) {
            return new b1_2(false, "submissions(elmemex.coolplanet.data.local.entities.SubmissionEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
        }
        LinkedHashMap<String, j_2> hashMap5 = new LinkedHashMap<>();
        hashMap5.put("localId", new j_2(1, 1, "localId", "INTEGER", null, true));
        hashMap5.put("apiSubmissionId", new j_2(0, 1, "apiSubmissionId", "INTEGER", null, false));
        hashMap5.put("taskInstanceOwnerId", new j_2(0, 1, "taskInstanceOwnerId", "TEXT", null, true));
        hashMap5.put("submissionData", new j_2(0, 1, "submissionData", "TEXT", null, false));
        hashMap5.put("syncStatus", new j_2(0, 1, "syncStatus", "TEXT", null, true));
        hashMap5.put("retryCount", new j_2(0, 1, "retryCount", "INTEGER", null, true));
        hashMap5.put("createdAt", new j_2(0, 1, "createdAt", "INTEGER", null, true));
        LinkedHashSet hashSet9 = new LinkedHashSet();
        LinkedHashSet hashSet10 = new LinkedHashSet();
        o_2 tableInfo5 = new o_2("local_outgoing_submissions", hashMap5, hashSet9, hashSet10);
        o_2 tableInfoRead5 = k.a(connection, "local_outgoing_submissions");
        if (!tableInfo5.equals(tableInfoRead5)) {
            return new b1_2(false, "local_outgoing_submissions(elmemex.coolplanet.data.local.entities.LocalOutgoingSubmission).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoRead5);
        }
        LinkedHashMap<String, j_2> hashMap6 = new LinkedHashMap<>();
        hashMap6.put("id", new j_2(1, 1, "id", "INTEGER", null, true));
        hashMap6.put("apiSubmissionId", new j_2(0, 1, "apiSubmissionId", "INTEGER", null, false));
        hashMap6.put("checklistItemId", new j_2(0, 1, "checklistItemId", "TEXT", null, true));
        hashMap6.put("localUri", new j_2(0, 1, "localUri", "TEXT", null, true));
        hashMap6.put("s3Url", new j_2(0, 1, "s3Url", "TEXT", null, false));
        hashMap6.put("isUploaded", new j_2(0, 1, "isUploaded", "INTEGER", null, true));
        hashMap6.put("isAttempting", new j_2(0, 1, "isAttempting", "INTEGER", null, true));
        hashMap6.put("syncStatus", new j_2(0, 1, "syncStatus", "TEXT", null, true));
        hashMap6.put("retryCount", new j_2(0, 1, "retryCount", "INTEGER", null, true));
        LinkedHashSet hashSet11 = new LinkedHashSet();
        LinkedHashSet hashSet12 = new LinkedHashSet();
        o_2 tableInfo6 = new o_2("image_uploads", hashMap6, hashSet11, hashSet12);
        o_2 tableInfoRead6 = k.a(connection, "image_uploads");
        if (!tableInfo6.equals(tableInfoRead6)) {
            return new b1_2(false, "image_uploads(elmemex.coolplanet.data.local.entities.ImageUpload).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoRead6);
        }
        LinkedHashMap<String, j_2> hashMap7 = new LinkedHashMap<>();
        hashMap7.put("localId", new j_2(1, 1, "localId", "INTEGER", null, true));
        hashMap7.put("apiSubmissionId", new j_2(0, 1, "apiSubmissionId", "INTEGER", null, false));
        hashMap7.put("taskInstanceOwnerId", new j_2(0, 1, "taskInstanceOwnerId", "TEXT", null, true));
        hashMap7.put("submissionData", new j_2(0, 1, "submissionData", "TEXT", null, false));
        hashMap7.put("syncStatus", new j_2(0, 1, "syncStatus", "TEXT", null, true));
        hashMap7.put("retryCount", new j_2(0, 1, "retryCount", "INTEGER", null, true));
        hashMap7.put("createdAt", new j_2(0, 1, "createdAt", "INTEGER", null, true));
        hashMap7.put("targetEmployeeNic", new j_2(0, 1, "targetEmployeeNic", "TEXT", null, false));
        hashMap7.put("dynamicFields", new j_2(0, 1, "dynamicFields", "TEXT", null, false));
        hashMap7.put("taskType", new j_2(0, 1, "taskType", "TEXT", null, true));
        LinkedHashSet hashSet13 = new LinkedHashSet();
        LinkedHashSet hashSet14 = new LinkedHashSet();
        o_2 tableInfo7 = new o_2("local_outgoing_log_entry_submissions", hashMap7, hashSet13, hashSet14);
        o_2 tableInfoRead7 = k.a(connection, "local_outgoing_log_entry_submissions");
        if (!tableInfo7.equals(tableInfoRead7)) {
            return new b1_2(false, "local_outgoing_log_entry_submissions(elmemex.coolplanet.data.local.entities.LocalOutgoingLogEntrySubmission).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfoRead7);
        }
        LinkedHashMap<String, j_2> hashMap8 = new LinkedHashMap<>();
        hashMap8.put("localSubmissionId", new j_2(1, 1, "localSubmissionId", "INTEGER", null, true));
        hashMap8.put("apiSubmissionId", new j_2(0, 1, "apiSubmissionId", "INTEGER", null, false));
        hashMap8.put("taskInstanceOwnerId", new j_2(0, 1, "taskInstanceOwnerId", "TEXT", null, true));
        hashMap8.put("inputType", new j_2(0, 1, "inputType", "TEXT", null, false));
        hashMap8.put("value", new j_2(0, 1, "value", "TEXT", null, false));
        hashMap8.put("submittedAt", new j_2(0, 1, "submittedAt", "TEXT", null, false));
        hashMap8.put("submittedUserFirstName", new j_2(0, 1, "submittedUserFirstName", "TEXT", null, false));
        hashMap8.put("submissionData", new j_2(0, 1, "submissionData", "TEXT", null, false));
        LinkedHashSet hashSet15 = new LinkedHashSet();
        hashSet15.add(new l_2("tasks", "CASCADE", "NO ACTION", b0.d_2.S("taskInstanceOwnerId"), b0.d_2.S("taskInstanceId")));
        LinkedHashSet hashSet16 = new LinkedHashSet();
        hashSet16.add(new n_2("index_log_entry_submissions_taskInstanceOwnerId", false, b0.d_2.S("taskInstanceOwnerId"), b0.d_2.S("ASC")));
        o_2 tableInfo8 = new o_2("log_entry_submissions", hashMap8, hashSet15, hashSet16);
        o_2 tableInfoRead8 = k.a(connection, "log_entry_submissions");
        if (!tableInfo8.equals(tableInfoRead8)) {
            return new b1_2(false, "log_entry_submissions(elmemex.coolplanet.data.local.entities.LogEntrySubmissionEntity).\n Expected:\n" + tableInfo8 + "\n Found:\n" + tableInfoRead8);
        }
        // This is reached only when all eight tables match their expected layout.
        return new b1_2(true, null);
    }
}
