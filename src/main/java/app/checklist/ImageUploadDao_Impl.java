package app.checklist;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import app.data.entity.ImageUpload;

import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KClass;

import sync.SyncStatus2;

/**
 * Holds the insert adapter for image_uploads, plus the text mapping for SyncStatus2
 * values stored in that table.
 */
public final class ImageUploadDao_Impl implements ImageUploadDao {
    public static final Companion Companion = new Companion();
    public final RoomDatabase database;
    public final InsertAdapter adapter;

    public ImageUploadDao_Impl(RoomDatabase database) {
        this.database = database;
        this.adapter = new InsertAdapter(this, 3);
    }

    /**
     * Cases follow SyncStatus2 ordinals, so they must match the enum's declaration order.
     * Reordering the enum would change which text is stored.
     */
    public static String syncStatusToString(SyncStatus2 syncStatus) {
        switch (syncStatus.ordinal()) {
            case 0:
                return "PENDING_SYNC";
            case 1:
                return "SYNCED";
            case 2:
                return "SYNC_FAILED";
            case 3:
                return "PENDING_COMPLETION_API_CALL";
            case 4:
                return "COMPLETION_API_CALLED_PENDING_DATA_REFRESH";
            case 5:
                return "COMPLETION_API_FAILED";
            case 6:
                return "SUPERSEDED_BY_SERVER";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Inverse of syncStatusToString, matched exactly and case-sensitively. A null argument throws
     * NullPointerException at the switch.
     */
    public static SyncStatus2 syncStatusFromString(String str) {
        switch (str) {
            case "SYNCED":
                return SyncStatus2.SYNCED;
            case "PENDING_SYNC":
                return SyncStatus2.PENDING_SYNC;
            case "SYNC_FAILED":
                return SyncStatus2.SYNC_FAILED;
            case "COMPLETION_API_CALLED_PENDING_DATA_REFRESH":
                return SyncStatus2.COMPLETION_API_CALLED_PENDING_DATA_REFRESH;
            case "SUPERSEDED_BY_SERVER":
                return SyncStatus2.SUPERSEDED_BY_SERVER;
            case "COMPLETION_API_FAILED":
                return SyncStatus2.COMPLETION_API_FAILED;
            case "PENDING_COMPLETION_API_CALL":
                return SyncStatus2.PENDING_COMPLETION_API_CALL;
            default:
                break;
        }
        // Text matching no case reaches this call with the value in the message. If the call
        // returns normally, null is returned.
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }

    @Override
    public Object insert(ImageUpload upload, Continuation<? super Long> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> adapter.insertAndReturnId(connection, upload), continuation);
    }

    @Override
    public Object insertImages(List<ImageUpload> uploads, Continuation<? super List<Long>> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> adapter.insertAndReturnIdsList(connection, uploads), continuation);
    }

    @Override
    public Object getImageUploads(String checklistItemId, Continuation<? super List<ImageUpload>> continuation) {
        return DBUtil.performSuspending(this.database, true, false, new DbQueryAction(checklistItemId, 0), (Continuation) continuation);
    }

    @Override
    public Object getPendingUploads(Continuation<? super List<ImageUpload>> continuation) {
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM image_uploads WHERE isUploaded = 0");
            try {
                return DbQueryAction.readImageUploads(statement);
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    @Override
    public Object update(ImageUpload upload, Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            // Nine SET values followed by the id that selects the row, as Room's update adapter binds them.
            SQLiteStatement statement = connection.prepare("UPDATE OR ABORT `image_uploads` SET `id` = ?,`apiSubmissionId` = ?,`checklistItemId` = ?,`localUri` = ?,`s3Url` = ?,`isUploaded` = ?,`isAttempting` = ?,`syncStatus` = ?,`retryCount` = ? WHERE `id` = ?");
            try {
                statement.bindLong(1, upload.getId());
                if (upload.getApiSubmissionId() == null) statement.bindNull(2); else statement.bindLong(2, upload.getApiSubmissionId());
                statement.bindText(3, upload.getChecklistItemId());
                statement.bindText(4, upload.getLocalUri());
                if (upload.getS3Url() == null) statement.bindNull(5); else statement.bindText(5, upload.getS3Url());
                statement.bindLong(6, upload.isUploaded() ? 1L : 0L);
                statement.bindLong(7, upload.isAttempting() ? 1L : 0L);
                statement.bindText(8, syncStatusToString(upload.getSyncStatus()));
                statement.bindLong(9, upload.getRetryCount());
                statement.bindLong(10, upload.getId());
                statement.step();
                return kotlin.Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    @Override
    public Object deleteByLocalUri(String localUri, Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, new DbQueryAction(localUri, 1), (Continuation) continuation);
    }

    @Override
    public Object hasSubmissionsWithStatus(SyncStatus2 status, Continuation<? super Boolean> continuation) {
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM local_outgoing_submissions WHERE syncStatus = ? LIMIT 1)");
            try {
                statement.bindText(1, SubmissionStatusDao_Impl.syncStatusToString(status));
                return statement.step() && statement.getLong(0) != 0;
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super kotlin.Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("DELETE FROM image_uploads");
            try {
                statement.step();
                return kotlin.Unit.INSTANCE;
            } finally {
                statement.close();
            }
        }, (Continuation) continuation);
    }

    public static final class Companion {
        public List<KClass<?>> getRequiredConverters() {
            return Collections.emptyList();
        }
    }
}
