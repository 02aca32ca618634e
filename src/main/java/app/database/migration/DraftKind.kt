/*
 * Three patrol kinds. TRACK is stored as track.
 */
package app.database.migration

/**
 * The kind of a patrol draft, stored in lower case in patrol_draft_table.kind.
 */
enum class DraftKind {
    FREE, TRACK, SPOT
}
