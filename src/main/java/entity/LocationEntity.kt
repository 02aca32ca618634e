package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One GPS fix of a track patrol, as MIGRATION_2_3 creates its table. Deleting the patrol draft
 * deletes its fixes.
 */
@Entity(
    tableName = "track_draft_table",
    foreignKeys = [ForeignKey(
        entity = PatrolDraft::class,
        parentColumns = ["id"],
        childColumns = ["patrolId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("patrolId")]
)
/**
 * Latitude, longitude and accuracy are nullable, so a row can keep a timestamp without a fix. SQL
 * must use the column names lat, long and timestamp, not the property names. The patrolId index
 * serves per-patrol queries and the cascading delete.
 */
data class LocationEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val patrolId: String,
    @ColumnInfo(name = "lat") val latitude: Double?,
    @ColumnInfo(name = "long") val longitude: Double?,
    val accuracy: Int?,
    @ColumnInfo(name = "timestamp") val time: Long
)
