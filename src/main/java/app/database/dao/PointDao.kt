/*
 * Reads and writes checkpoints in point_table. The @Transaction queries load each point with its
 * tasks through the PointWithTasks relation in one consistent read.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.patrol.model.PointWithTasks
import entity.PointEntity

/**
 * The tour checkpoints cached from the server, alone or with their tasks.
 */
@Dao
interface PointDao {
    /**
     * Null when no point has that id.
     */
    @Query("SELECT * FROM point_table WHERE id = :id")
    suspend fun getPoint(id: Int): PointEntity?

    @Insert
    suspend fun insertPoint(point: PointEntity)

    /**
     * Matches the row by primary key; if no stored row matches, nothing changes.
     */
    @Update
    suspend fun updatePoint(point: PointEntity)

    @Transaction
    @Query("SELECT * FROM point_table ORDER BY id")
    suspend fun getAllPoints(): List<PointWithTasks>

    /**
     * Null when no point matches. If several share the code, LIMIT 1 without ORDER BY returns any
     * one of them.
     */
    @Transaction
    @Query("SELECT * FROM point_table WHERE qrCode = :qrCode LIMIT 1")
    suspend fun getPointByQr(qrCode: String): PointWithTasks?

    @Transaction
    @Query("SELECT * FROM point_table WHERE nfcCode = :nfcCode LIMIT 1")
    suspend fun getPointByNfc(nfcCode: String): PointWithTasks?
}
