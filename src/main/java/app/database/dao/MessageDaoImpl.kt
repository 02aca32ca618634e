package app.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.database.entity.MessageEntity
import kotlinx.coroutines.flow.Flow

/**
 * The queue of reports waiting for upload, oldest first.
 */
@Dao
interface MessageDaoImpl {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrIgnore(entity: MessageEntity)

    @Update
    suspend fun update(entity: MessageEntity)

    @Delete
    suspend fun delete(entity: MessageEntity)

    @Query("DELETE FROM report_media_table WHERE id = :id")
    suspend fun delete(id: Int)

    @Query("SELECT * FROM report_media_table ORDER BY id")
    suspend fun getAll(): List<MessageEntity>

    @Query("SELECT COUNT(*) FROM report_media_table")
    fun count(): Flow<Int>

    /**
     * The first report ready to be created on the server: one whose kind is not among kinds (a
     * text report), or whose media file is uploaded.
     */
    @Query("SELECT * FROM report_media_table WHERE kind NOT IN (:kinds) OR imageId IS NOT NULL OR fileId IS NOT NULL ORDER BY id LIMIT 1")
    suspend fun firstOrNoneRecorded(kinds: List<String>): MessageEntity?

    /**
     * The first report of one of the kinds whose media file is not uploaded yet.
     */
    @Query("SELECT * FROM report_media_table WHERE kind IN (:kinds) AND imageId IS NULL AND fileId IS NULL ORDER BY id LIMIT 1")
    suspend fun firstOrRecorded(kinds: List<String>): MessageEntity?
}
