/*
 * Runs a statement with one parameter, an id, against either a ReportMediaDao or a TaskValueDao
 * chosen by mode, and returns Unit. A statement is taken from the owner's idStatement through a(),
 * and the id is bound at parameter index 1. The statement's b() then runs between the database's
 * c() and p() calls. Nested finally blocks make k() run first and then pass the statement back to
 * idStatement's p(), whether or not execution throws.
 */
package app.database.dao;

import com.tornerix.guardio.data.datasource.local.database.AppDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * owner must be a ReportMediaDao for mode 0 and a TaskValueDao for any other mode. A mismatch
 * throws ClassCastException at the cast.
 */
public final class IdDeleteCallable implements Callable {
    /**
     * Bound at parameter index 1 of the statement before either try block opens.
     */
    public final int id;

    /**
     * 0 selects the ReportMediaDao path. Every other value selects the TaskValueDao path.
     */
    public final int mode;

    public final Object owner;

    public IdDeleteCallable(Object owner, int id, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                ReportMediaDao messageDaoImpl = (ReportMediaDao) this.owner;
                e4.s_2 database = (AppDatabase_Impl) messageDaoImpl.database;
                J0.a_2 sharedStatement = (IdParamStatement) messageDaoImpl.idStatement;
                j4.i_2 statement = sharedStatement.a();
                statement.D(1, this.id);
                // The outer try guards only the statement. It always ends by passing the statement
                // back to p(), even when c(), b() or the database's p() throws.
                try {
                    database.c();
                    try {
                        statement.b();
                        database.p();
                        return Unit.INSTANCE;
                    } finally {
                        database.k();
                    }
                } finally {
                    sharedStatement.p(statement);
                }
            }
            default: {
                // Same sequence as mode 0, using the task value DAO's database and idStatement.
                TaskValueDao routeDaoImpl = (TaskValueDao) this.owner;
                e4.s_2 database = (AppDatabase_Impl) routeDaoImpl.database;
                J0.a_2 sharedStatement = (IdParamStatement) routeDaoImpl.idStatement;
                j4.i_2 statement = sharedStatement.a();
                statement.D(1, this.id);
                try {
                    database.c();
                    try {
                        // Reached only after c() returns. The database's p() follows only if b()
                        // does not throw.
                        statement.b();
                        database.p();
                        return Unit.INSTANCE;
                    } finally {
                        database.k();
                    }
                } finally {
                    sharedStatement.p(statement);
                }
            }
        }
    }
}
