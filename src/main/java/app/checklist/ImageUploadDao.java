package app.checklist;

import androidx.room.RoomDatabase;

import app.util3.CompositeHelper;

import sync.SyncStatus2;

/**
 * Holds the insert adapter and updater for image_uploads, plus the text mapping for SyncStatus2
 * values stored in that table.
 */
public final class ImageUploadDao {
    public static final ImageUploadDaoCompanion Companion = new ImageUploadDaoCompanion();
    public final RoomDatabase database;
    public final ChunkLoader adapter;
    public final CompositeHelper imageUploadUpdater;

    public ImageUploadDao(RoomDatabase database) {
        this.database = database;
        this.adapter = new ChunkLoader(this, 3);
        this.imageUploadUpdater = new CompositeHelper(this);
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
                com.google.protobuf.b_2.a();
                return null;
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
        okhttp3.internal.http2.a_2.i("Can't convert value to enum, unknown value: ".concat(str));
        return null;
    }
}
