/*
 * Stored by constant name, so renaming a constant leaves rows under the old name unmatched.
 */
package app.database.migration

/**
 * The kind of a queued report, stored by name in report_media_table.kind.
 */
enum class MediaType {
    AUDIO, VIDEO, IMAGE, TEXT
}
