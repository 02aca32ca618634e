/*
 * Tests AppDatabase against a real SQLite file that Robolectric creates in the app's database
 * directory. One test writes the version-1 schema by hand and lets getDatabase migrate it. Another
 * checks the report media queue's selection queries and its count Flow, and a third drives
 * TourDataSource through a whole spot patrol. Because getDatabase caches a single instance, the
 * @After hook closes it and resets the static field through reflection; otherwise the next test
 * would reuse a database opened on an earlier file.
 */
package com.tornerix.guardio.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.database.entity.ReportMediaEntity
import app.patrol.model.PointWithTasks
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import datasource.TourDataSource
import entity.LocationEntity
import entity.PatrolDraft
import entity.PointDraftEntity
import entity.PointEntity
import entity.TaskValueEntity
import entity.TaskEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's database in a real SQLite file, opened through AppDatabase.getDatabase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The kinds treated as media by the queue queries. "TEXT" is absent, so text reports never
     * wait for an upload.
     */
    private val media = listOf("AUDIO", "VIDEO", "IMAGE")

    @After
    fun closeDatabase() {
        // getDatabase keeps one instance per process; each test starts on a fresh file
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    private fun report(kind: String, imageId: Int? = null, fileId: Int? = null) =
        ReportMediaEntity(0, kind, "b", 1L, 35.7, 51.4, 5, null, imageId, fileId)

    @Test
    fun version1FileMigratesTo3KeepingRows() = runBlocking {
        // the version-1 tables as Room declares them, with one row each
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app_database").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE `patrol_draft_table` (`id` TEXT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER, `kind` TEXT NOT NULL, `isDone` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `point_draft_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `patrolId` TEXT NOT NULL, `pointId` INTEGER NOT NULL, `kind` TEXT NOT NULL, `time` INTEGER NOT NULL, `lat` REAL, `long` REAL, `accuracy` INTEGER, FOREIGN KEY(`patrolId`) REFERENCES `patrol_draft_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_point_draft_table_patrolId` ON `point_draft_table` (`patrolId`)")
            db.execSQL("CREATE TABLE `task_draft_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT, `taskId` INTEGER NOT NULL, `pointDraftId` INTEGER NOT NULL, FOREIGN KEY(`pointDraftId`) REFERENCES `point_draft_table`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_task_draft_table_pointDraftId` ON `task_draft_table` (`pointDraftId`)")
            db.execSQL("CREATE TABLE `point_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `qrCode` TEXT, `nfcCode` TEXT, `lat` REAL, `long` REAL, `isIndoor` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `task_table` (`title` TEXT NOT NULL, `id` INTEGER NOT NULL, `pointId` INTEGER NOT NULL, `kind` TEXT NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE INDEX `index_task_table_pointId` ON `task_table` (`pointId`)")
            db.execSQL("INSERT INTO patrol_draft_table VALUES ('p1', 1000, NULL, 'track', 0)")
            db.execSQL("INSERT INTO point_table VALUES (7, 'Gate', 'qr7', 'nfc7', NULL, NULL, 0)")
            // This sets SQLite's user_version, which Room reads as the file's schema version.
            // Opening the file below must then run the migrations.
            db.version = 1
        }

        // Opening the database runs the migrations, and both seeded rows must still be there
        // afterwards.
        val database = AppDatabase.getDatabase(context)
        assertEquals(PatrolDraft("p1", 1000, null, "track", false), database.patrolDraftDao().getPatrolDraft("p1"))
        assertEquals("Gate", database.pointDao().getPoint(7)!!.title)
        // The index on the track table's patrolId must exist, or Room's schema check for that
        // table would not match.
        database.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE name = 'index_track_draft_table_patrolId'").use {
            assertEquals(1, it.count)
        }
        // the migrated tables take rows, and the track table's foreign key cascades
        database.reportMediaDao().insertOrIgnore(report("TEXT"))
        // Row 2000 belongs to patrol p1. Deleting p1 must remove it through the cascade, while the
        // report row, which has no foreign key to p1, stays.
        database.locationDao().insert(LocationEntity(0, "p1", 35.7, 51.4, 4, 2000))
        assertEquals(1, database.locationDao().getTrackDrafts("p1").size)
        database.patrolDraftDao().deleteDraftById("p1")
        assertTrue(database.locationDao().getTrackDrafts("p1").isEmpty())
        assertEquals(1, database.reportMediaDao().getAll().size)
    }

    @Test
    fun reportQueuePicksRowsInOrderAndCountFlowFollowsInserts() = runBlocking {
        val dao = AppDatabase.getDatabase(context).reportMediaDao()
        // An unlimited buffer keeps the collector from ever suspending on send, so no emission is
        // dropped or delayed.
        val counts = Channel<Int>(Channel.UNLIMITED)
        val watcher = launch(Dispatchers.IO) { dao.count().collect { counts.send(it) } }
        // The Flow emits the current count right away: 0 on the empty table.
        assertEquals(0, withTimeout(5_000) { counts.receive() })

        dao.insertOrIgnore(report("IMAGE"))
        dao.insertOrIgnore(report("TEXT"))
        dao.insertOrIgnore(report("AUDIO", fileId = 9))
        // Intermediate counts may arrive before 3, so the loop drains emissions until it sees 3.
        // Each receive is capped at 5 seconds.
        while (withTimeout(5_000) { counts.receive() } < 3) Unit
        watcher.cancel()

        // the upload job takes media without a server id, the sync job text or uploaded media
        val image = dao.firstAwaitingUpload(media)!!
        assertEquals("IMAGE", image.kind)
        assertEquals("TEXT", dao.firstReadyToSend(media)!!.kind)
        dao.update(image.copy(imageId = 5))
        assertNull(dao.firstAwaitingUpload(media))
        // With imageId 5 the image is ready, and having the lowest id it now comes before TEXT.
        assertEquals(image.id, dao.firstReadyToSend(media)!!.id)
        dao.delete(id = image.id)
        // After the delete, getAll returns the remaining rows in insertion order.
        assertEquals(listOf("TEXT", "AUDIO"), dao.getAll().map { it.kind })
    }

    @Test
    fun spotPatrolThroughTourDataSource() = runBlocking {
        val source = TourDataSource(AppDatabase.getDatabase(context))
        val gate = PointEntity(7, "Gate", "qr7", "nfc7", null, null, false)
        // Task 70 is cached under point 7, the same id that the patrol's point draft uses below.
        source.updateTours(listOf(PointWithTasks(gate, listOf(TaskEntity("Lock", 70, 7, "text")))))
        // a second download updates the cached point and task instead of failing on the ids
        source.updateTours(listOf(PointWithTasks(gate.copy(title = "Main gate"), listOf(TaskEntity("Lock?", 70, 7, "bool")))))
        val tourPoint = source.getTourPointByNfc("nfc7")!!
        assertEquals("Main gate", tourPoint.point.title)
        assertEquals(listOf("Lock?"), tourPoint.tasks.map { it.title })
        assertNull(source.getTourPointByQr("nope"))

        source.insertPatrolDraft(PatrolDraft(1000, "p2", "spot"))
        // With no point drafts yet, id 0 counts as the latest point.
        assertTrue(source.isLatestPointId("p2", 0))
        source.insertPointDraft(PointDraftEntity(patrolId = "p2", pointId = 7, kind = "NFC", time = 1500, latitude = null, longitude = null, accuracy = null))
        assertTrue(source.isLatestPointId("p2", 7))
        val pointDraft = source.getPointDrafts("p2").single()
        // The time of the earliest point draft, here the single NFC scan at 1500.
        assertEquals(1500L, source.getFirstRecordDraftForCurrentPatrol("p2"))
        // A task with no value recorded still appears, with a null value.
        assertNull(source.getTaskDrafts(7, pointDraft.id).single().value)
        source.insertTaskRecord(TaskValueEntity(0, "locked", 70, pointDraft.id))
        val task = source.getTaskDrafts(7, pointDraft.id).single()
        assertEquals("locked", task.value)
        assertEquals(pointDraft.id, task.pointDraftId)

        // completing moves the draft to the done list; cancelling removes its scans and values
        source.updatePatrolDraft(PatrolDraft("p2", 1000, 3000, "spot", true))
        assertEquals(listOf("p2"), source.getDonePatrolDrafts().map { it.id })
        assertEquals(1, source.countDoneDrafts().first())
        assertTrue(source.getLocalPatrolDrafts().isEmpty())
        // Deleting the draft cascades to its point drafts and their task values. The task
        // definition remains, with no value again.
        source.deletePatrolDraft(source.getPatrolDraft("p2")!!)
        assertTrue(source.getPointDrafts("p2").isEmpty())
        assertNull(source.getTaskDrafts(7, pointDraft.id).single().value)
    }
}
