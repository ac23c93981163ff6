/*
 * Provides the base for image upload data access, keeping the Room database handle and an
 * InsertAdapter tied to this DAO, while subclasses supply the ImageUploadDaoQueries methods. Its
 * two static methods convert between SyncStatus2 and stored text and are inverses over the seven
 * statuses, so a status written with syncStatusToString reads back unchanged through
 * syncStatusFromString.
 */
package app.checklist;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.KClass;

import sync.SyncStatus2;

/**
 * Holds the insert adapter for image_uploads, plus the text mapping for SyncStatus2
 * values stored in that table.
 */
public abstract class ImageUploadDao implements ImageUploadDaoQueries {
    public static final Companion Companion = new Companion();
    public final RoomDatabase database;
    public final InsertAdapter adapter;

    public ImageUploadDao(RoomDatabase database) {
        this.database = database;
        this.adapter = new InsertAdapter(this, 3);
    }

    public static String syncStatusToString(SyncStatus2 syncStatus) {
        // Maps by ordinal position rather than by name, so the stored text depends on the enum's
        // constant order: ordinal 2 is written as SYNC_FAILED, and an ordinal past 6 throws
        // NoWhenBranchMatchedException.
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

    public static SyncStatus2 syncStatusFromString(String str) {
        // Matching is exact and case-sensitive: a null string throws NullPointerException from the
        // switch, and unknown text such as "synced" falls through to the IllegalArgumentException
        // below.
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
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
    }

    public static final class Companion {
        public List<KClass<?>> getRequiredConverters() {
            return Collections.emptyList();
        }
    }
}
