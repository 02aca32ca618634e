package app.database.dao

import androidx.room.Dao

/**
 * Named by AppDatabase.reportDao(); nothing in the app queries it.
 */
@Dao
interface ReportDao
