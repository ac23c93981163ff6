/*
 * Turns one TaskDefinitionEntity into the 18 parameters of an INSERT OR REPLACE into
 * task_definitions, so a row that conflicts on a key replaces the stored one instead of failing.
 * Scalar fields go straight to columns 1 to 9. The two lists are stored as Gson JSON text using
 * the Converters held by the task DAO, and the nested recurrence and its details are flattened
 * into columns 11 to 18. Room takes the SQL from createQuery and calls bind once per entity.
 */
package app.checklist;

import com.google.gson.Gson;

import androidx.room.EntityInsertAdapter;

import elmemex.coolplanet.utils.Converters;

import java.util.List;

import app.data.entity.TaskDefinitionEntity;
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable;
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable;

import androidx.sqlite.SQLiteStatement;

public final class TaskDefinitionInsertAdapter extends EntityInsertAdapter<Object> {
    /**
     * Only its converters field is read here, for the shared Gson instance.
     */
    public final TaskDao_Impl database;

    public TaskDefinitionInsertAdapter(TaskDao_Impl taskDao) {
        this.database = taskDao;
    }

    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        TaskDefinitionEntity task = (TaskDefinitionEntity) entity;
        // These getClass() calls are null checks: a null statement or entity throws before
        // anything is bound.
        statement.getClass();
        task.getClass();
        statement.bindLong(1, task.getDefinitionId());
        statement.bindLong(2, task.getOriginalLayerId());
        statement.bindText(3, task.getTaskName());
        statement.bindText(4, task.getTaskCategory());
        statement.bindText(5, task.getSubCategory());
        List list = task.getInputType();
        Converters converters = this.database.converters;
        String str;
        // A null list binds SQL NULL; any non-null list, even an empty one, becomes JSON text,
        // e.g. an empty list is stored as [].
        if (list != null) {
            Gson gson = (Gson) converters.gson;
            str = gson.toJson(list);
        } else {
            converters.getClass();
            str = null;
        }
        if (str == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, str);
        }
        // Booleans are stored as 1 or 0.
        statement.bindLong(7, task.getRequiresApproval() ? 1L : 0L);
        statement.bindLong(8, task.getLockWhenOverdue() ? 1L : 0L);
        statement.bindLong(9, task.getOrderNum());
        List list2 = task.getGuideImages();
        String str2;
        if (list2 != null) {
            Gson gson2 = (Gson) converters.gson;
            str2 = gson2.toJson(list2);
        } else {
            converters.getClass();
            str2 = null;
        }
        if (str2 == null) {
            statement.bindNull(10);
        } else {
            statement.bindText(10, str2);
        }
        RecurrenceEmbeddable recurrence = task.getRecurrence();
        // A present recurrence fills columns 11 to 14. When it is null, every recurrence column
        // from 11 to 18 is bound NULL below, including the flag and duration columns that
        // otherwise always hold numbers.
        if (recurrence != null) {
            statement.bindLong(11, recurrence.isRecurring() ? 1L : 0L);
            String rruleString = recurrence.getRruleString();
            if (rruleString == null) {
                statement.bindNull(12);
            } else {
                statement.bindText(12, rruleString);
            }
            String startDateTime = recurrence.getStartDateTime();
            if (startDateTime == null) {
                statement.bindNull(13);
            } else {
                statement.bindText(13, startDateTime);
            }
            statement.bindLong(14, recurrence.getDurationMinutes());
            RecurrenceDetailsEmbeddable recurrenceDetails = recurrence.getRecurrenceDetails();
            // Missing details bind NULL to columns 15 to 18 while keeping the recurrence values
            // already bound in 11 to 14.
            if (recurrenceDetails != null) {
                String byWeekdayJson = recurrenceDetails.getByWeekdayJson();
                if (byWeekdayJson == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, byWeekdayJson);
                }
                String frequency = recurrenceDetails.getFrequency();
                if (frequency == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, frequency);
                }
                String byMonthdayJson = recurrenceDetails.getByMonthdayJson();
                if (byMonthdayJson == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, byMonthdayJson);
                }
                String specificTimesJson = recurrenceDetails.getSpecificTimesJson();
                if (specificTimesJson == null) {
                    statement.bindNull(18);
                    // Returning here skips the NULL filling below, which is meant only for missing
                    // details or a missing recurrence.
                    return;
                } else {
                    statement.bindText(18, specificTimesJson);
                    return;
                }
            }
            statement.bindNull(15);
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
            return;
        }
        statement.bindNull(11);
        statement.bindNull(12);
        statement.bindNull(13);
        statement.bindNull(14);
        statement.bindNull(15);
        statement.bindNull(16);
        statement.bindNull(17);
        statement.bindNull(18);
    }

    @Override
    public final String createQuery() {
        // Column order must match the bind indices above one for one: 18 columns and 18
        // placeholders.
        return "INSERT OR REPLACE INTO `task_definitions` (`definitionId`,`originalLayerId`,`taskName`,`taskCategory`,`subCategory`,`inputType`,`requiresApproval`,`lockWhenOverdue`,`orderNum`,`guideImages`,`recurrence_isRecurring`,`recurrence_rruleString`,`recurrence_startDateTime`,`recurrence_durationMinutes`,`recurrence_details_byWeekdayJson`,`recurrence_details_frequency`,`recurrence_details_byMonthdayJson`,`recurrence_details_specificTimesJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
