package entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One patrol in progress or done and waiting for upload. kind is a DraftKind name in lower case;
 * end is null until the patrol is completed.
 */
@Entity(tableName = "patrol_draft_table")
data class PatrolDraft(
    @PrimaryKey val id: String,
    val start: Long,
    val end: Long?,
    val kind: String,
    val isDone: Boolean
) {
    /**
     * A new, open draft: no end yet and not done.
     */
    @Ignore
    constructor(start: Long, id: String, kind: String) : this(id, start, null, kind, false)
}
