/*
 * Runs one write of a TaskEntity for the owning TaskDao. Mode 0 hands the entity to its
 * insertionAdapter, and any other mode to its updateOrDeleteAdapter. Both branches wrap the
 * adapter call the same way on the owner's database: c() before it, p() only when it returns, and
 * k() in a finally block.
 */
package app.database.dao;

import com.tornerix.guardio.data.datasource.local.database.AppDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;
import entity.TaskEntity;

/**
 * Mode 0 inserts through insertionAdapter. Any other mode goes through updateOrDeleteAdapter.
 */
public final class TaskWriteCallable implements Callable {
    /**
     * Fixed at construction; only 0 is told apart.
     */
    public final int mode;

    public final TaskEntity entity;

    public final TaskDao owner;

    /**
     * Arguments come in the order owner, entity, mode.
     */
    public TaskWriteCallable(TaskDao owner, TaskEntity entity, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.entity = entity;
    }

    /**
     * Returns Unit.INSTANCE as a raw Object. An exception from the adapter propagates to the
     * caller.
     */
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                // The owner's database is read fresh on each call.
                e4.s_2 database = (AppDatabase_Impl) this.owner.database;
                database.c();
                try {
                    ((InsertAdapter) this.owner.insertionAdapter).insert(this.entity);
                    // Reached only if insert returns normally. database.k() runs whether or not it
                    // does.
                    database.p();
                    return Unit.INSTANCE;
                } finally {
                    database.k();
                }
            }
            // Every nonzero mode takes this branch.
            default: {
                e4.s_2 database = (AppDatabase_Impl) this.owner.database;
                database.c();
                try {
                    ((ChangeAdapter) this.owner.updateOrDeleteAdapter).handle(this.entity);
                    database.p();
                    return Unit.INSTANCE;
                } finally {
                    database.k();
                }
            }
        }
    }
}
