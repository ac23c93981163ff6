/*
 * Sets the sync status and retry count of one outgoing submission row, chosen by local id, as a
 * Function1 block run over the SQLite connection passed to invoke. The log entry branch takes its
 * status text from LogEntryStatusDao and the other branch from SubmissionStatusDao. Unlike
 * SubmissionApiIdUpdate, the status comes from the caller and apiSubmissionId is left untouched.
 */
package app.checklist;

import sync.SyncStatus2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class SubmissionStatusUpdate implements Function1<Object, Object> {
    public final int mode;
    public final SyncStatus2 status;
    public final int retryCount;
    public final long localId;

    /**
     * Parameters run owner, status, retry count, local id, mode, which differs from the field
     * order.
     */
    public SubmissionStatusUpdate(Object owner, SyncStatus2 syncStatus2, int i, long j, int i2) {
        this.mode = i2;
        this.status = syncStatus2;
        this.retryCount = i;
        this.localId = j;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // Mode 0 updates log entry submissions, any other mode regular submissions.
            switch (this.mode) {
                case 0: {
                    SyncStatus2 syncStatus2 = this.status;
                    int i = this.retryCount;
                    long j = this.localId;
                    SQLiteConnection it = (SQLiteConnection) obj;
                    it.getClass();
                    // Parameter 1 is the status text, 2 the retry count and 3 the localId; e.g.
                    // retry count 2 with localId 7 sets retryCount to 2 in the row whose localId
                    // is 7, and changes nothing if no row has that id.
                    SQLiteStatement statement = it.prepare("UPDATE local_outgoing_log_entry_submissions SET syncStatus = ?, retryCount = ? WHERE localId = ?");
                    try {
                        statement.bindText(1, LogEntryStatusDao.syncStatusToString(syncStatus2));
                        statement.bindLong(2, i);
                        statement.bindLong(3, j);
                        statement.step();
                    } finally {
                        // Closing in finally frees the statement on every path, including a failed
                        // step.
                        statement.close();
                    }
                    break;
                }
                default: {
                    SyncStatus2 syncStatus2 = this.status;
                    int i = this.retryCount;
                    long j = this.localId;
                    SQLiteConnection it2 = (SQLiteConnection) obj;
                    it2.getClass();
                    SQLiteStatement statement = it2.prepare("UPDATE local_outgoing_submissions SET syncStatus = ?, retryCount = ? WHERE localId = ?");
                    try {
                        statement.bindText(1, SubmissionStatusDao.syncStatusToString(syncStatus2));
                        statement.bindLong(2, i);
                        statement.bindLong(3, j);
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
