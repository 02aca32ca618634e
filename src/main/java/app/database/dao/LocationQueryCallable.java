/*
 * Reads point rows through the owner PointDao's database with a prepared query and maps each row
 * into a LocationEntity, optionally pairing it with related items. Mode 0 maps only the first row
 * and never calls c() on the database. The other modes call c() first, then scan the cursor twice.
 * The first pass gives each distinct id an empty list, fetchRelatedItems on the owner receives
 * that map, and the second pass builds a PointWithTasks from each mapped row and the list stored
 * under its id. Every branch closes the cursor and calls e() on the query in a finally block, and
 * the branches that called c() then call k() in an outer finally.
 */
package app.database.dao;

import android.database.Cursor;

import com.tornerix.guardio.data.datasource.local.database.AppDatabase_Impl;

import entity.LocationEntity;
import model.PointWithTasks;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one of four reads chosen by mode. Modes 2 and any other value take identical branches, so
 * both yield one PointWithTasks. Mode 0 yields one LocationEntity, mode 1 a list.
 */
public final class LocationQueryCallable implements Callable {
    /**
     * Every branch of call() invokes e() on this query after closing its cursor, including when
     * mapping throws.
     */
    public final e4.t_2 query;

    public final int mode;

    /**
     * Supplies the database and fetchRelatedItems. The modes above 0 call fetchRelatedItems
     * between their two cursor passes.
     */
    public final PointDao owner;

    public LocationQueryCallable(PointDao owner, e4.t_2 query, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                AppDatabase_Impl appDatabase = (AppDatabase_Impl) this.owner.database;
                // Passes false as the third argument. The branches that also bracket the read with
                // c(), p() and k() pass true instead.
                Cursor cursor = N5.a_2.g(appDatabase, this.query, false);
                try {
                    int idColumn = L7.a_2.f(cursor, "id");
                    int titleColumn = L7.a_2.f(cursor, "title");
                    int qrCodeColumn = L7.a_2.f(cursor, "qrCode");
                    int nfcCodeColumn = L7.a_2.f(cursor, "nfcCode");
                    int latColumn = L7.a_2.f(cursor, "lat");
                    int longColumn = L7.a_2.f(cursor, "long");
                    int isIndoorColumn = L7.a_2.f(cursor, "isIndoor");
                    // Returns null when the query yields no rows. qrCode, nfcCode, lat and long
                    // become null for SQL NULL, while title is read without a null check. isIndoor
                    // is true for any nonzero int, so a stored 2 gives true.
                    return cursor.moveToFirst() ? new LocationEntity(cursor.getInt(idColumn), cursor.getString(titleColumn), cursor.isNull(qrCodeColumn) ? null : cursor.getString(qrCodeColumn), cursor.isNull(nfcCodeColumn) ? null : cursor.getString(nfcCodeColumn), cursor.isNull(latColumn) ? null : Double.valueOf(cursor.getDouble(latColumn)), cursor.isNull(longColumn) ? null : Double.valueOf(cursor.getDouble(longColumn)), cursor.getInt(isIndoorColumn) != 0) : null;
                } finally {
                    cursor.close();
                    // Runs after the cursor is closed, whether the mapping returned or threw.
                    this.query.e();
                }
            }
            case 1: {
                e4.t_2 query = this.query;
                e4.s_2 database = (AppDatabase_Impl) this.owner.database;
                // c() runs before the cursor opens, and the outer finally's k() runs after the
                // cursor is closed. These calls therefore bracket the whole read, including both
                // passes and fetchRelatedItems.
                database.c();
                try {
                    Cursor cursor = N5.a_2.g(database, query, true);
                    try {
                        int idColumn = L7.a_2.f(cursor, "id");
                        int titleColumn = L7.a_2.f(cursor, "title");
                        int qrCodeColumn = L7.a_2.f(cursor, "qrCode");
                        int nfcCodeColumn = L7.a_2.f(cursor, "nfcCode");
                        int latColumn = L7.a_2.f(cursor, "lat");
                        int longColumn = L7.a_2.f(cursor, "long");
                        int isIndoorColumn = L7.a_2.f(cursor, "isIndoor");
                        // Collect the distinct location ids, then load their items in one pass.
                        g0.l_2 itemsById = new g0.l_2(null);
                        // This pass reads rows only for their ids. LocationEntity objects are
                        // built in the second pass.
                        while (cursor.moveToNext()) {
                            long locationId = cursor.getLong(idColumn);
                            if (itemsById.c(locationId) < 0) {
                                itemsById.e(new ArrayList(), locationId);
                            }
                        }
                        // Rewinds to before the first row so the second loop's moveToNext starts
                        // at row 0. Without this, the cursor would already be past the end and the
                        // result would be an empty list.
                        cursor.moveToPosition(-1);
                        // Called with the map between the two passes, so whatever it places in the
                        // lists is in place before any PointWithTasks is built.
                        this.owner.fetchRelatedItems(itemsById);
                        // Sized to the row count, one PointWithTasks per row. Rows that share
                        // an id each produce their own entry.
                        ArrayList result = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Same mapping as mode 0. For example, a row with lat NULL and long
                            // 12.5 yields lat null and long 12.5.
                            LocationEntity location = new LocationEntity(cursor.getInt(idColumn), cursor.getString(titleColumn), cursor.isNull(qrCodeColumn) ? null : cursor.getString(qrCodeColumn), cursor.isNull(nfcCodeColumn) ? null : cursor.getString(nfcCodeColumn), cursor.isNull(latColumn) ? null : Double.valueOf(cursor.getDouble(latColumn)), cursor.isNull(longColumn) ? null : Double.valueOf(cursor.getDouble(longColumn)), cursor.getInt(isIndoorColumn) != 0);
                            // Looked up with the same getLong id that the first pass used when
                            // adding entries, so each row reads back the entry made for its id.
                            ArrayList items = (ArrayList) itemsById.b(cursor.getLong(idColumn));
                            result.add(new PointWithTasks(location, items));
                        }
                        // Reached only if both passes complete. An exception during mapping skips
                        // p(), while the finally blocks still close the cursor, call e() and call
                        // k().
                        database.p();
                        return result;
                    } finally {
                        cursor.close();
                        query.e();
                    }
                } finally {
                    database.k();
                }
            }
            case 2: {
                e4.t_2 query = this.query;
                e4.s_2 database = (AppDatabase_Impl) this.owner.database;
                // Stays null when the cursor has no rows, and null is then returned.
                PointWithTasks locationWithItems = null;
                database.c();
                try {
                    Cursor cursor = N5.a_2.g(database, query, true);
                    try {
                        int idColumn = L7.a_2.f(cursor, "id");
                        int titleColumn = L7.a_2.f(cursor, "title");
                        int qrCodeColumn = L7.a_2.f(cursor, "qrCode");
                        int nfcCodeColumn = L7.a_2.f(cursor, "nfcCode");
                        int latColumn = L7.a_2.f(cursor, "lat");
                        int longColumn = L7.a_2.f(cursor, "long");
                        int isIndoorColumn = L7.a_2.f(cursor, "isIndoor");
                        g0.l_2 itemsById = new g0.l_2(null);
                        while (cursor.moveToNext()) {
                            long locationId = cursor.getLong(idColumn);
                            if (itemsById.c(locationId) < 0) {
                                itemsById.e(new ArrayList(), locationId);
                            }
                        }
                        cursor.moveToPosition(-1);
                        this.owner.fetchRelatedItems(itemsById);
                        // Only the first row is mapped. The first pass still walked every row, so
                        // ids from later rows also received lists that go unused. With no rows,
                        // locationWithItems stays null.
                        if (cursor.moveToFirst()) {
                            LocationEntity location = new LocationEntity(cursor.getInt(idColumn), cursor.getString(titleColumn), cursor.isNull(qrCodeColumn) ? null : cursor.getString(qrCodeColumn), cursor.isNull(nfcCodeColumn) ? null : cursor.getString(nfcCodeColumn), cursor.isNull(latColumn) ? null : Double.valueOf(cursor.getDouble(latColumn)), cursor.isNull(longColumn) ? null : Double.valueOf(cursor.getDouble(longColumn)), cursor.getInt(isIndoorColumn) != 0);
                            ArrayList items = (ArrayList) itemsById.b(cursor.getLong(idColumn));
                            locationWithItems = new PointWithTasks(location, items);
                        }
                        database.p();
                        return locationWithItems;
                    } finally {
                        cursor.close();
                        query.e();
                    }
                } finally {
                    database.k();
                }
            }
            default: {
                e4.t_2 query = this.query;
                e4.s_2 database = (AppDatabase_Impl) this.owner.database;
                PointWithTasks locationWithItems = null;
                database.c();
                try {
                    Cursor cursor = N5.a_2.g(database, query, true);
                    try {
                        int idColumn = L7.a_2.f(cursor, "id");
                        int titleColumn = L7.a_2.f(cursor, "title");
                        int qrCodeColumn = L7.a_2.f(cursor, "qrCode");
                        int nfcCodeColumn = L7.a_2.f(cursor, "nfcCode");
                        int latColumn = L7.a_2.f(cursor, "lat");
                        int longColumn = L7.a_2.f(cursor, "long");
                        int isIndoorColumn = L7.a_2.f(cursor, "isIndoor");
                        g0.l_2 itemsById = new g0.l_2(null);
                        while (cursor.moveToNext()) {
                            long locationId = cursor.getLong(idColumn);
                            if (itemsById.c(locationId) < 0) {
                                itemsById.e(new ArrayList(), locationId);
                            }
                        }
                        cursor.moveToPosition(-1);
                        this.owner.fetchRelatedItems(itemsById);
                        if (cursor.moveToFirst()) {
                            LocationEntity location = new LocationEntity(cursor.getInt(idColumn), cursor.getString(titleColumn), cursor.isNull(qrCodeColumn) ? null : cursor.getString(qrCodeColumn), cursor.isNull(nfcCodeColumn) ? null : cursor.getString(nfcCodeColumn), cursor.isNull(latColumn) ? null : Double.valueOf(cursor.getDouble(latColumn)), cursor.isNull(longColumn) ? null : Double.valueOf(cursor.getDouble(longColumn)), cursor.getInt(isIndoorColumn) != 0);
                            ArrayList items = (ArrayList) itemsById.b(cursor.getLong(idColumn));
                            locationWithItems = new PointWithTasks(location, items);
                        }
                        // As in mode 2, p() runs only after the single-row mapping succeeds, and
                        // an empty cursor yields null.
                        database.p();
                        return locationWithItems;
                    } finally {
                        cursor.close();
                        query.e();
                    }
                } finally {
                    database.k();
                }
            }
        }
    }
}
