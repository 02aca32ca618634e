/*
 * Backs the report upload queue. Rows are inserted, imageId or fileId is filled in once the media
 * is uploaded, and the two lookup queries pick the next step. Ordering by id makes the oldest
 * queued report go first.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.database.entity.ReportMediaEntity
import kotlinx.coroutines.flow.Flow

/**
 * The queue of reports waiting for upload, oldest first.
 */
@Dao
interface ReportMediaDao {
    /**
     * IGNORE leaves an existing row with the same primary key untouched instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrIgnore(entity: ReportMediaEntity)

    @Update
    suspend fun update(entity: ReportMediaEntity)

    @Delete
    suspend fun delete(entity: ReportMediaEntity)

    /**
     * Deletes without needing the entity. An id that matches no row does nothing.
     */
    @Query("DELETE FROM report_media_table WHERE id = :id")
    suspend fun delete(id: Int)

    @Query("SELECT * FROM report_media_table ORDER BY id")
    suspend fun getAll(): List<ReportMediaEntity>

    /**
     * Emits the queue length again after every change to the table.
     */
    @Query("SELECT COUNT(*) FROM report_media_table")
    fun count(): Flow<Int>

    /**
     * The first report ready to be created on the server: one whose kind is not among kinds (a
     * text report), or whose media file is uploaded.
     */
    @Query("SELECT * FROM report_media_table WHERE kind NOT IN (:kinds) OR imageId IS NOT NULL OR fileId IS NOT NULL ORDER BY id LIMIT 1")
    suspend fun firstReadyToSend(kinds: List<String>): ReportMediaEntity?

    /**
     * The first report of one of the kinds whose media file is not uploaded yet.
     */
    @Query("SELECT * FROM report_media_table WHERE kind IN (:kinds) AND imageId IS NULL AND fileId IS NULL ORDER BY id LIMIT 1")
    suspend fun firstAwaitingUpload(kinds: List<String>): ReportMediaEntity?
}
