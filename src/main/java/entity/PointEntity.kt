package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A checkpoint of the tour, cached from the server under the server's id.
 */
@Entity(tableName = "point_table")
data class PointEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val qrCode: String?,
    val nfcCode: String?,
    @ColumnInfo(name = "lat") val latitude: Double?,
    @ColumnInfo(name = "long") val longitude: Double?,
    val isIndoor: Boolean
)
