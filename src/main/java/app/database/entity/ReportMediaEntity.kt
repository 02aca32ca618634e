package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A report queued for upload, as MIGRATION_1_2 creates its table. kind is a MediaType name;
 * imageId and fileId are the server's ids once the media file is uploaded.
 */
@Entity(tableName = "report_media_table")
data class ReportMediaEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val kind: String,
    val body: String?,
    val timestamp: Long,
    @ColumnInfo(name = "lat") val latitude: Double?,
    @ColumnInfo(name = "long") val longitude: Double?,
    val accuracy: Int?,
    val filePath: String?,
    val imageId: Int?,
    val fileId: Int?
)
