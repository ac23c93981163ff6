/*
 * Marks one outgoing submission row as SYNCED and records its retry count and API submission id,
 * run as a Function1 block over the SQLite connection given to invoke. Each branch writes its own
 * table, local_outgoing_log_entry_submissions or local_outgoing_submissions, and takes its status
 * text from the matching DAO's mapping. The status is fixed, and only the numbers passed to the
 * constructor vary between calls.
 */
package app.checklist;

import sync.SyncStatus2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class SubmissionApiIdUpdate implements Function1<Object, Object> {
    public final int mode;
    public final int retryCount;
    public final int apiSubmissionId;
    public final long localId;

    /**
     * Argument order differs from field order: localId comes first and mode fourth.
     */
    public SubmissionApiIdUpdate(long localId, int retryCount, int apiSubmissionId, int mode, Object owner) {
        this.mode = mode;
        this.retryCount = retryCount;
        this.apiSubmissionId = apiSubmissionId;
        this.localId = localId;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // Mode 0 updates log entry submissions, any other mode regular submissions.
            switch (this.mode) {
                case 0: {
                    SyncStatus2 syncStatus2 = SyncStatus2.SYNCED;
                    int retryCount = this.retryCount;
                    int apiSubmissionId = this.apiSubmissionId;
                    long localId = this.localId;
                    SQLiteConnection it = (SQLiteConnection) obj;
                    it.getClass();
                    // Parameters are 1-based: status text, retry count, API id, then localId for
                    // the WHERE; a localId that matches no row changes nothing and raises no
                    // error.
                    SQLiteStatement statement = it.prepare("UPDATE local_outgoing_log_entry_submissions SET syncStatus = ?, retryCount = ?, apiSubmissionId = ? WHERE localId = ?");
                    try {
                        statement.bindText(1, LogEntryStatusDao.syncStatusToString(syncStatus2));
                        statement.bindLong(2, retryCount);
                        statement.bindLong(3, apiSubmissionId);
                        statement.bindLong(4, localId);
                        statement.step();
                    } finally {
                        // The statement is closed even when binding or stepping throws, and the
                        // error still propagates.
                        statement.close();
                    }
                    break;
                }
                default: {
                    SyncStatus2 syncStatus2 = SyncStatus2.SYNCED;
                    int retryCount = this.retryCount;
                    int apiSubmissionId = this.apiSubmissionId;
                    long localId = this.localId;
                    SQLiteConnection it2 = (SQLiteConnection) obj;
                    it2.getClass();
                    SQLiteStatement statement = it2.prepare("UPDATE local_outgoing_submissions SET syncStatus = ?, retryCount = ?, apiSubmissionId = ? WHERE localId = ?");
                    try {
                        // Both DAOs map SYNCED to the same text, so the two branches differ only
                        // in their target table.
                        statement.bindText(1, SubmissionStatusDao.syncStatusToString(syncStatus2));
                        statement.bindLong(2, retryCount);
                        statement.bindLong(3, apiSubmissionId);
                        statement.bindLong(4, localId);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    break;
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
