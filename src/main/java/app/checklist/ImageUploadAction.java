package app.checklist;

import app.data.entity.ImageUpload;

import app.util3.CompositeHelper;

import dbadapter.ResultUtils;

import util.Unit;

import callback.ValueCallback;

import sqlite.SqliteConnection;
import sqlite.SqliteStatement;
import sqlite.SupportSQLiteDatabaseUtils;

/**
 * Runs against the SqliteConnection passed to invoke. The mode fixed at construction picks insert
 * or update for the one ImageUpload held here.
 */
public final class ImageUploadAction implements ValueCallback {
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
                SqliteConnection it = (SqliteConnection) obj;
                it.getClass();
                // The insert branch returns whatever the adapter returns, while the update branch
                // always returns Unit.
                return imageUploadDao.adapter.insert(it, imageUpload);
            default:
                SqliteConnection it2 = (SqliteConnection) obj;
                it2.getClass();
                CompositeHelper compositeHelper = imageUploadDao.imageUploadUpdater;
                // The bind must fill ten placeholders, nine SET values followed by the id that
                // selects the row. Because id is also in SET, the row's id can change.
                SqliteStatement sqliteStatement = it2.prepare("UPDATE OR ABORT `image_uploads` SET `id` = ?,`apiSubmissionId` = ?,`checklistItemId` = ?,`localUri` = ?,`s3Url` = ?,`isUploaded` = ?,`isAttempting` = ?,`syncStatus` = ?,`retryCount` = ? WHERE `id` = ?");
                try {
                    compositeHelper.bindRecord(sqliteStatement, imageUpload);
                    sqliteStatement.step();
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        SupportSQLiteDatabaseUtils.closeFinally(sqliteStatement, th);
                    }
                }
                SupportSQLiteDatabaseUtils.closeFinally(sqliteStatement, null);
                ResultUtils.getChangedRowCount(it2);
                return unit;
        }
    }
}
