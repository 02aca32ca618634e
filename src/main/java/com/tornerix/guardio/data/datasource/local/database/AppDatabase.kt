package com.tornerix.guardio.data.datasource.local.database

import androidx.room.RoomDatabase
import app.database.dao.AlertDao
import app.database.dao.ClientState
import app.database.dao.DatabaseHolder
import app.database.dao.LocationDao
import app.database.dao.MediaDao
import app.database.dao.MessageDaoImpl
import app.database.dao.ReportDao
import app.database.dao.RouteDaoImpl
import app.database.migration.TableCreationMigration

abstract class AppDatabase : RoomDatabase() {
    abstract fun draftDao(): DatabaseHolder
    abstract fun siteDao(): ClientState
    abstract fun userDao(): MessageDaoImpl
    abstract fun alertDao(): AlertDao
    abstract fun locationDao(): LocationDao
    abstract fun settingsDao(): RouteDaoImpl
    abstract fun reportDao(): ReportDao
    abstract fun mediaDao(): MediaDao

    companion object {
        /**
         * Volatile, so a value written by one thread is seen by the others.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Each migration advances one version, so a version-1 database reaches 3 by running both
         * in turn.
         */
        val MIGRATION_1_2 = TableCreationMigration(1, 2, 0)

        val MIGRATION_2_3 = TableCreationMigration(2, 3, 1)
    }
}
