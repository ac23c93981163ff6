package app.checklist;

import androidx.room.RoomDatabase;

import sync.SyncStatus2;

/**
 * DAO for log entry submissions. Its status text mapping must stay identical to the other DAOs'
 * copies, since the same strings are stored.
 */
public final class LogEntryStatusDao {
    public static final LogEntryStatusDaoCompanion Companion = new LogEntryStatusDaoCompanion();
    public final RoomDatabase database;
    public final ChunkLoader adapter;

    public LogEntryStatusDao(RoomDatabase database) {
        this.database = database;
        this.adapter = new ChunkLoader(this, 4);
    }

    /**
     * Cases follow SyncStatus2 ordinals, so they must match the enum's declaration order. Other
     * ordinals return null after the helper call.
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
     * Exact, case-sensitive match. A null argument throws at the switch, and unknown text falls
     * through to the helper call and a null return.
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
        okhttp3.internal.http2.a_2.i("Can't convert value to enum, unknown value: ".concat(str));
        return null;
    }
}
