/*
 * Reads message media rows through the owner ReportMediaDao's database and either maps them into
 * ReportMediaEntity objects or reads one integer. Every branch opens its cursor with false as the
 * third argument, and none calls c() on the database. The list and single-row branches close the
 * cursor and call e() on the query in finally. The count branch only closes the cursor and leaves
 * the e() call to finalize.
 */
package app.database.dao;

import android.database.Cursor;

import com.tornerix.guardio.data.datasource.local.database.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import entity.ReportMediaEntity;

/**
 * Mode 0 returns a list, mode 1 a count, and mode 2 or any other value a single ReportMediaEntity.
 * Those last two branches are identical.
 */
public final class MessageQueryCallable implements Callable {
    /**
     * For mode 1, call() never invokes e() on this query; finalize does. For every other mode,
     * call() invokes e() after closing the cursor.
     */
    public final e4.t_2 query;

    public final int mode;

    public final ReportMediaDao owner;

    public MessageQueryCallable(ReportMediaDao owner, e4.t_2 query, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                AppDatabase_Impl appDatabase = (AppDatabase_Impl) this.owner.database;
                e4.t_2 query = this.query;
                Cursor cursor = N5.a_2.g(appDatabase, query, false);
                try {
                    int idColumn = L7.a_2.f(cursor, "id");
                    int kindColumn = L7.a_2.f(cursor, "kind");
                    int bodyColumn = L7.a_2.f(cursor, "body");
                    int timestampColumn = L7.a_2.f(cursor, "timestamp");
                    int latColumn = L7.a_2.f(cursor, "lat");
                    int longColumn = L7.a_2.f(cursor, "long");
                    int accuracyColumn = L7.a_2.f(cursor, "accuracy");
                    int filePathColumn = L7.a_2.f(cursor, "filePath");
                    int imageIdColumn = L7.a_2.f(cursor, "imageId");
                    int fileIdColumn = L7.a_2.f(cursor, "fileId");
                    // Sized to getCount() up front. An empty cursor produces an empty list, not
                    // null.
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Nullable columns map SQL NULL to null: lat and long become Double, and
                        // accuracy, imageId and fileId become Integer. kind and timestamp are read
                        // without a null check.
                        result.add(new ReportMediaEntity(cursor.getInt(idColumn), cursor.getString(kindColumn), cursor.isNull(bodyColumn) ? null : cursor.getString(bodyColumn), cursor.getLong(timestampColumn), cursor.isNull(latColumn) ? null : Double.valueOf(cursor.getDouble(latColumn)), cursor.isNull(longColumn) ? null : Double.valueOf(cursor.getDouble(longColumn)), cursor.isNull(accuracyColumn) ? null : Integer.valueOf(cursor.getInt(accuracyColumn)), cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn), cursor.isNull(imageIdColumn) ? null : Integer.valueOf(cursor.getInt(imageIdColumn)), cursor.isNull(fileIdColumn) ? null : Integer.valueOf(cursor.getInt(fileIdColumn))));
                    }
                    return result;
                } finally {
                    cursor.close();
                    query.e();
                }
            }
            case 1: {
                Cursor cursor = N5.a_2.g((AppDatabase_Impl) this.owner.database, this.query, false);
                try {
                    // Reads the first column of the first row. An empty cursor yields Integer 0
                    // rather than null.
                    return Integer.valueOf(cursor.moveToFirst() ? cursor.getInt(0) : 0);
                } finally {
                    // Only the cursor is closed here. The e() call on the query is left to
                    // finalize for this mode.
                    cursor.close();
                }
            }
            case 2: {
                AppDatabase_Impl appDatabase = (AppDatabase_Impl) this.owner.database;
                e4.t_2 query = this.query;
                Cursor cursor = N5.a_2.g(appDatabase, query, false);
                try {
                    // Stays null when the cursor has no rows.
                    ReportMediaEntity messageEntity = null;
                    int idColumn = L7.a_2.f(cursor, "id");
                    int kindColumn = L7.a_2.f(cursor, "kind");
                    int bodyColumn = L7.a_2.f(cursor, "body");
                    int timestampColumn = L7.a_2.f(cursor, "timestamp");
                    int latColumn = L7.a_2.f(cursor, "lat");
                    int longColumn = L7.a_2.f(cursor, "long");
                    int accuracyColumn = L7.a_2.f(cursor, "accuracy");
                    int filePathColumn = L7.a_2.f(cursor, "filePath");
                    int imageIdColumn = L7.a_2.f(cursor, "imageId");
                    int fileIdColumn = L7.a_2.f(cursor, "fileId");
                    // Only the first row is mapped, and any further rows are ignored.
                    if (cursor.moveToFirst()) {
                        messageEntity = new ReportMediaEntity(cursor.getInt(idColumn), cursor.getString(kindColumn), cursor.isNull(bodyColumn) ? null : cursor.getString(bodyColumn), cursor.getLong(timestampColumn), cursor.isNull(latColumn) ? null : Double.valueOf(cursor.getDouble(latColumn)), cursor.isNull(longColumn) ? null : Double.valueOf(cursor.getDouble(longColumn)), cursor.isNull(accuracyColumn) ? null : Integer.valueOf(cursor.getInt(accuracyColumn)), cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn), cursor.isNull(imageIdColumn) ? null : Integer.valueOf(cursor.getInt(imageIdColumn)), cursor.isNull(fileIdColumn) ? null : Integer.valueOf(cursor.getInt(fileIdColumn)));
                    }
                    return messageEntity;
                } finally {
                    cursor.close();
                    query.e();
                }
            }
            default: {
                AppDatabase_Impl appDatabase = (AppDatabase_Impl) this.owner.database;
                e4.t_2 query = this.query;
                Cursor cursor = N5.a_2.g(appDatabase, query, false);
                try {
                    ReportMediaEntity messageEntity = null;
                    int idColumn = L7.a_2.f(cursor, "id");
                    int kindColumn = L7.a_2.f(cursor, "kind");
                    int bodyColumn = L7.a_2.f(cursor, "body");
                    int timestampColumn = L7.a_2.f(cursor, "timestamp");
                    int latColumn = L7.a_2.f(cursor, "lat");
                    int longColumn = L7.a_2.f(cursor, "long");
                    int accuracyColumn = L7.a_2.f(cursor, "accuracy");
                    int filePathColumn = L7.a_2.f(cursor, "filePath");
                    int imageIdColumn = L7.a_2.f(cursor, "imageId");
                    int fileIdColumn = L7.a_2.f(cursor, "fileId");
                    // As in mode 2, only the first row is mapped and an empty cursor returns null.
                    if (cursor.moveToFirst()) {
                        messageEntity = new ReportMediaEntity(cursor.getInt(idColumn), cursor.getString(kindColumn), cursor.isNull(bodyColumn) ? null : cursor.getString(bodyColumn), cursor.getLong(timestampColumn), cursor.isNull(latColumn) ? null : Double.valueOf(cursor.getDouble(latColumn)), cursor.isNull(longColumn) ? null : Double.valueOf(cursor.getDouble(longColumn)), cursor.isNull(accuracyColumn) ? null : Integer.valueOf(cursor.getInt(accuracyColumn)), cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn), cursor.isNull(imageIdColumn) ? null : Integer.valueOf(cursor.getInt(imageIdColumn)), cursor.isNull(fileIdColumn) ? null : Integer.valueOf(cursor.getInt(fileIdColumn)));
                    }
                    return messageEntity;
                } finally {
                    cursor.close();
                    query.e();
                }
            }
        }
    }

    // The count query keeps its statement until this callable is collected.
    @Override
    public void finalize() throws Throwable {
        // Mode 1 calls e() and returns without reaching super.finalize(). Every other mode goes to
        // Object's finalize, since call() already ran e() for those modes.
        switch (this.mode) {
            case 1:
                this.query.e();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
