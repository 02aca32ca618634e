/*
 * Room entity for a scanned checkpoint within a patrol draft. It references the draft by patrolId
 * and stores where and when the scan happened.
 */
package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A checkpoint scanned during a patrol; kind is "NFC" or "QR". Deleting the patrol draft deletes
 * its point drafts.
 */
@Entity(
    tableName = "point_draft_table",
    foreignKeys = [ForeignKey(
        entity = PatrolDraft::class,
        parentColumns = ["id"],
        childColumns = ["patrolId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("patrolId")]
)
/**
 * Because id defaults to 0, new rows can omit it and Room assigns one on insert. patrolId must
 * name an existing patrol draft, or the foreign key makes the insert fail. Location fields may be
 * null when no fix was available.
 */
data class PointDraftEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val patrolId: String,
    val pointId: Int,
    val kind: String,
    val time: Long,
    @ColumnInfo(name = "lat") val latitude: Double?,
    @ColumnInfo(name = "long") val longitude: Double?,
    val accuracy: Int?
)
