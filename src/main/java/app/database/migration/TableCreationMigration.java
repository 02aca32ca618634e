/*
 * A Room migration that runs one of two schema changes when the database moves from startVersion
 * to endVersion; the variant chosen at construction picks which one.
 */
package app.database.migration;

/**
 * Creates the report media table (variant 0) or the track draft table and its
 * patrol id index (any other variant).
 */
public final class TableCreationMigration extends androidx.room.migration.Migration {

    public final int variant;

    public TableCreationMigration(int startVersion, int endVersion, int variant) {
        super(startVersion, endVersion);
        this.variant = variant;
    }

    @Override
    public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Variant 0 creates report_media_table with a plain CREATE TABLE, so it throws if that
        // table already exists. Every other variant creates track_draft_table and its index with
        // IF NOT EXISTS.
        switch (this.variant) {
            case 0:
                database.execSQL("\n            CREATE TABLE report_media_table (\n                id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n                kind TEXT NOT NULL,\n                body TEXT,\n                timestamp INTEGER NOT NULL,\n                lat REAL,\n                long REAL,\n                accuracy INTEGER,\n                filePath TEXT,\n                imageId INTEGER,\n                fileId INTEGER\n            )\n            ");
                break;
            default:
                // Through ON DELETE CASCADE, a draft track row is deleted together with its
                // patrol_draft_table parent. SQLite applies this only when foreign keys are
                // enabled.
                database.execSQL("CREATE TABLE IF NOT EXISTS `track_draft_table` (\n    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    `patrolId` TEXT NOT NULL,\n    `lat` REAL,\n    `long` REAL,\n    `accuracy` INTEGER,\n    `timestamp` INTEGER NOT NULL,\n    FOREIGN KEY(`patrolId`) REFERENCES `patrol_draft_table`(`id`) ON DELETE CASCADE\n)");
                // Indexes patrolId so that lookups and cascaded deletes by patrol do not scan the
                // whole table.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_track_draft_table_patrolId` ON `track_draft_table` (`patrolId`)");
                break;
        }
    }
}
