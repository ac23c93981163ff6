/*
 * Writes a single image upload on whichever SQLite connection invoke receives, packaged as a
 * Function1 so a database runner can supply the connection. The insert path hands the work to the
 * DAO's insert adapter. The update path prepares its own UPDATE OR ABORT on image_uploads, has the
 * DAO's updater bind the record, steps once and closes the statement on both success and failure.
 */
package app.checklist;

import app.data.entity.ImageUpload;

import app.util3.CompositeHelper;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.functions.Function1;

public final class ImageUploadAction implements Function1<Object, Object> {
    public final int mode;
    public final ImageUploadDao dao;
    public final ImageUpload entity;

    public ImageUploadAction(ImageUploadDao imageUploadDao, ImageUpload imageUpload, int i) {
        this.mode = i;
        this.dao = imageUploadDao;
        this.entity = imageUpload;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ImageUpload imageUpload = this.entity;
        ImageUploadDao imageUploadDao = this.dao;
        // Mode 0 inserts the upload, any other mode updates it.
        switch (this.mode) {
            case 0:
                SQLiteConnection it = (SQLiteConnection) obj;
                // getClass() serves as a null check, so a null connection throws before any
                // statement is prepared.
                it.getClass();
                // The insert branch returns the new row id, while the update branch always
                // returns Unit.
                return imageUploadDao.adapter.insertAndReturnId(it, imageUpload);
            default:
                SQLiteConnection it2 = (SQLiteConnection) obj;
                it2.getClass();
                CompositeHelper compositeHelper = imageUploadDao.imageUploadUpdater;
                // The id is both a SET value and the WHERE key, so the statement carries ten
                // placeholders.
                SQLiteStatement sqliteStatement = it2.prepare("UPDATE OR ABORT `image_uploads` SET `id` = ?,`apiSubmissionId` = ?,`checklistItemId` = ?,`localUri` = ?,`s3Url` = ?,`isUploaded` = ?,`isAttempting` = ?,`syncStatus` = ?,`retryCount` = ? WHERE `id` = ?");
                try {
                    compositeHelper.bindRecord(sqliteStatement, imageUpload);
                    sqliteStatement.step();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        AutoCloseableKt.closeFinally(sqliteStatement, th);
                    }
                }
                AutoCloseableKt.closeFinally(sqliteStatement, null);
                SQLiteConnectionUtil.getTotalChangedRows(it2);
                // No row has to match the id: the step succeeds either way and the result is still
                // Unit.
                return unit;
        }
    }
}
