/*
 * Runs a prepared query on the owner PointDraftDao's database and returns a result chosen by mode:
 * 0 gives a nullable Long, 1 a nullable Integer, and any other value a list of RecordedPoint. No
 * branch calls c() on the database. The two scalar branches call e() on the query after closing
 * the cursor, while the list branch leaves e() to finalize.
 */
package app.database.dao;

import android.database.Cursor;

import com.tornerix.guardio.data.datasource.local.database.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import model.RecordedPoint;

public final class ValueQueryCallable implements Callable {
    public final e4.t_2 query;

    public final int mode;

    public final PointDraftDao owner;

    public ValueQueryCallable(PointDraftDao owner, e4.t_2 query, int mode) {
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
                    // Returns null when there are no rows or when the first column of the first
                    // row is SQL NULL. Otherwise it returns that value boxed as a Long.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
                } finally {
                    cursor.close();
                    query.e();
                }
            }
            case 1: {
                AppDatabase_Impl appDatabase = (AppDatabase_Impl) this.owner.database;
                e4.t_2 query = this.query;
                Cursor cursor = N5.a_2.g(appDatabase, query, false);
                try {
                    // Same null rule as mode 0, but the value is read with getInt and boxed as an
                    // Integer.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                    query.e();
                }
            }
            default: {
                Cursor cursor = N5.a_2.g((AppDatabase_Impl) this.owner.database, this.query, false);
                try {
                    ArrayList result = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Columns are read by fixed position, not by name: 0 and 3 as ints, 1 as a
                        // string, 2 as a long, and 4 as a boolean that is true for any nonzero
                        // value. The constructor takes column 3 before column 1, so the query's
                        // select list must keep this order.
                        result.add(new RecordedPoint(cursor.getInt(0), cursor.getInt(3), cursor.getString(1), cursor.getLong(2), cursor.getInt(4) != 0));
                    }
                    return result;
                } finally {
                    // Only the cursor is closed here. For mode 2, the e() call on the query
                    // happens in finalize.
                    cursor.close();
                }
            }
        }
    }

    // The list query keeps its statement until this callable is collected.
    @Override
    public void finalize() throws Throwable {
        // Mode 2 calls e() and returns without super.finalize(). Every other mode goes to Object's
        // finalize.
        switch (this.mode) {
            case 2:
                this.query.e();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
