/*
 * Performs one write of a ReportMediaEntity through the owner ReportMediaDao's adapters and
 * returns Unit so it can run as a Callable. Each branch calls c() on the owner's database, then
 * runs the adapter, then calls p() only if the adapter returned without throwing, and calls k() in
 * a finally block.
 */
package app.database.dao;

import com.tornerix.guardio.data.datasource.local.database.AppDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;
import entity.ReportMediaEntity;

public final class EntityWriteCallable implements Callable {
    /**
     * Selects the adapter: 0 uses insertionAdapter, 1 uses deletionAdapter, and any other value
     * uses updateAdapter, so for example mode 7 performs the update path.
     */
    public final int mode;

    public final ReportMediaEntity entity;

    public final ReportMediaDao owner;

    public EntityWriteCallable(ReportMediaDao owner, ReportMediaEntity entity, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                e4.s_2 database = (AppDatabase_Impl) this.owner.database;
                database.c();
                try {
                    ((InsertAdapter) this.owner.insertionAdapter).insert(this.entity);
                    // Reached only when the adapter call does not throw. On an exception, k()
                    // still runs from the finally block, but p() is skipped.
                    database.p();
                    return Unit.INSTANCE;
                } finally {
                    database.k();
                }
            }
            case 1: {
                e4.s_2 database = (AppDatabase_Impl) this.owner.database;
                database.c();
                try {
                    ((ChangeAdapter) this.owner.deletionAdapter).handle(this.entity);
                    database.p();
                    return Unit.INSTANCE;
                } finally {
                    database.k();
                }
            }
            default: {
                e4.s_2 database = (AppDatabase_Impl) this.owner.database;
                database.c();
                try {
                    ((ChangeAdapter) this.owner.updateAdapter).handle(this.entity);
                    database.p();
                    return Unit.INSTANCE;
                } finally {
                    database.k();
                }
            }
        }
    }
}
