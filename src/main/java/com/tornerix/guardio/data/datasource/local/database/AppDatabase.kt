/*
 * Declares the Room database over seven entity tables at schema version 3. It hands out one shared
 * instance per process, built lazily with migrations from versions 1 and 2.
 */
package com.tornerix.guardio.data.datasource.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database.dao.TaskDao
import app.database.dao.PointDraftDao
import app.database.dao.PointDao
import app.database.dao.LocationDao
import app.database.dao.PatrolDraftDao
import app.database.dao.ReportMediaDao
import app.database.dao.ReportDao
import app.database.dao.TaskValueDao
import app.database.entity.ReportMediaEntity
import app.database.migration.TableCreationMigration
import entity.LocationEntity
import entity.PatrolDraft
import entity.PointDraftEntity
import entity.PointEntity
import entity.TaskValueEntity
import entity.TaskEntity

/**
 * With exportSchema false, Room writes no schema file for these tables.
 */
@Database(
    entities = [
        PatrolDraft::class, PointDraftEntity::class, TaskValueEntity::class, LocationEntity::class,
        PointEntity::class, TaskEntity::class, ReportMediaEntity::class
    ],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun pointDao(): PointDao
    abstract fun pointDraftDao(): PointDraftDao
    abstract fun reportMediaDao(): ReportMediaDao
    abstract fun taskDao(): TaskDao
    abstract fun locationDao(): LocationDao
    abstract fun taskValueDao(): TaskValueDao
    abstract fun reportDao(): ReportDao
    abstract fun patrolDraftDao(): PatrolDraftDao

    companion object {
        /**
         * Volatile makes an instance stored by one thread visible to other threads on the first
         * check, which takes no lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * The migrations chain, so a version 1 file runs MIGRATION_1_2 and then MIGRATION_2_3 to
         * reach version 3.
         */
        val MIGRATION_1_2 = TableCreationMigration(1, 2, 0)

        val MIGRATION_2_3 = TableCreationMigration(2, 3, 1)

        /**
         * The one database of the process, file "app_database", built on first call.
         */
        fun getDatabase(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // The second check under the lock means two threads that both missed the first
                // check still build only one database. Using the application context avoids
                // holding on to the caller's activity or service.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
