package app.database

import com.tornerix.guardio.data.datasource.local.database.AppDatabase

/**
 * Hands the process's database to the repositories.
 */
class DatabaseProvider(val appDatabase: AppDatabase)
