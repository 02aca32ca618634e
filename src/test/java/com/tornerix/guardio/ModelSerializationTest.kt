/*
 * Checks that each server model decodes from its JSON names, rejects bodies missing required
 * fields, and round-trips where the app sends it back. The tests are grouped by area: account and
 * notifications, then patrols, then reports and queued media.
 */
package com.tornerix.guardio

import app.notification.model.NotificationRequest
import app.notification.model.NotificationResponse
import app.notification.model.RefreshRequest
import app.notification.model.UserResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import patrol.model.PatrolCreateRequest
import patrol.model.PointDraftRequest
import patrol.model.PointWithTasksResponse
import patrol.model.ReportedPatrolResponse
import patrol.model.TaskValueDraftRequest
import report.model.ReportListResponse
import report.model.ReportMediaListRequest
import report.model.SyncMediaReportResponse
import report.model.SyncReportMediaRequest
import report.model.UploadFileResponse
import report.model.UploadImageResponse
import report.model.ReportMediaUiSerializer
import report.model.ReportedMediaUiSerializer

/** The server's JSON, decoded and encoded through the models and their hand-written serializers. */
class ModelSerializationTest {
    /**
     * ignoreUnknownKeys lets the extra key in the user JSON pass, while encodeDefaults stays at
     * its default of false.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun accountAndNotificationModels() {
        val user = json.decodeFromString<UserResponse>(
            """{"access":"a","refresh":"r","username":"0912","id":3,"full_name":"Sara","active_env":"North","extra":1}"""
        )
        assertEquals("Sara", user.fullName)
        assertEquals("North", user.activeEnv)
        // There is no refresh, full_name or active_env here, so decoding must fail.
        assertThrows(SerializationException::class.java) { json.decodeFromString<UserResponse>("""{"access":"a","username":"u","id":1}""") }

        val note = json.decodeFromString<NotificationResponse>(
            """{"id":1,"title":"t","message":"m","notification_type":"info","is_read":false,"is_delivered":true,
               "priority":2,"created_at":"2026-01-01T10:00:00Z","read_at":null,"category":{"id":4,"name":"Shift"},
               "created_by":{"full_name":"Office"},"content_object_info":{"model_name":"report"}}"""
        )
        // Nested objects decode into their own models; for example, category becomes a model with
        // id 4.
        assertEquals(4, note.category!!.id)
        assertEquals("Office", note.createdBy!!.fullName)
        assertEquals("report", note.contentObjectInfo!!.modelName)
        // An explicit null decodes to null.
        assertNull(note.readAt)
        // read_at is required even when its value is null
        assertThrows(SerializationException::class.java) {
            json.decodeFromString<NotificationResponse>(
                """{"id":1,"title":"t","message":"m","notification_type":"i","is_read":false,"is_delivered":true,"priority":2,"created_at":"c"}"""
            )
        }
        // Encoding and then decoding must give an equal object, so the names match in both
        // directions.
        assertEquals(note, json.decodeFromString<NotificationResponse>(json.encodeToString(note)))
        // The default is_read is written even though this Json does not encode defaults.
        assertEquals("""{"is_read":true}""", json.encodeToString(NotificationRequest()))

        assertEquals("""{"refresh":"r1"}""", json.encodeToString(RefreshRequest("r1")))
        // refresh is required, so an empty object fails.
        assertThrows(SerializationException::class.java) { json.decodeFromString<RefreshRequest>("{}") }
    }

    @Test
    fun patrolModels() {
        // Snake-case keys map to the model: qr_code to qrCode and tasks to taskResponses.
        val points = json.decodeFromString<List<PointWithTasksResponse>>(
            """[{"id":7,"title":"Gate","qr_code":"QR-7","nfc_code":"04A1","lat":35.7,"long":51.4,"is_indoor":false,
                "tasks":[{"id":1,"title":"Lock","kind":"boolean"}]}]"""
        )
        assertEquals("QR-7", points[0].qrCode)
        assertEquals("boolean", points[0].taskResponses[0].kind)

        // lat, long and accuracy are null, so the request must also encode with those nulls.
        val request = PatrolCreateRequest(
            id = "u-1", start = "s", end = "e", kind = "spot",
            points = listOf(PointDraftRequest(point = 7, timestamp = "t", lat = null, long = null, accuracy = null, kind = "NFC",
                tasksValue = listOf(TaskValueDraftRequest(task = 1, value = "yes"))))
        )
        // Nested task values must appear under tasks_value in the encoded request.
        val sent = json.encodeToString(request)
        assertEquals(true, sent.contains(""""tasks_value":[{"task":1,"value":"yes"}]"""))

        val page = json.decodeFromString<ReportedPatrolResponse>(
            """{"count":1,"offset":0,"next":null,"previous":null,"results":[{"id":2,"title":null,"desc":null,"time":"t",
                "created_by":{"id":3,"picture":null,"full_name":"Sara"}}]}"""
        )
        assertEquals(2, page.results[0].id)
        // next and previous are required even when null, so leaving them out fails.
        assertThrows(SerializationException::class.java) {
            json.decodeFromString<ReportedPatrolResponse>("""{"count":1,"offset":0,"results":[]}""")
        }
    }

    @Test
    fun reportModels() {
        // A full result with a nested created_by decodes into the list page.
        val list = json.decodeFromString<ReportListResponse>(
            """{"count":1,"next":null,"previous":null,"results":[{"id":5,"environment":"North","timestamp":"t",
                "created_by":{"id":3,"full_name":"Sara"},"media_type":"image","media_url":"http://h/m/1"}]}"""
        )
        assertEquals("http://h/m/1", list.results[0].mediaUrl)
        assertThrows(SerializationException::class.java) {
            // A result holding only id is missing its required fields and fails the whole page.
            json.decodeFromString<ReportListResponse>("""{"count":1,"next":null,"previous":null,"results":[{"id":5}]}""")
        }

        val sync = SyncReportMediaRequest(body = "b", timestamp = "t", latitude = 35.7, longitude = 51.4, imageId = 9)
        val sent = json.encodeToString(sync)
        // latitude, longitude and imageId go out under lat, long and image_id.
        assertEquals(true, sent.contains(""""lat":35.7""") && sent.contains(""""long":51.4""") && sent.contains(""""image_id":9"""))
        // Decoding what was sent gives back an equal request.
        assertEquals(sync, json.decodeFromString<SyncReportMediaRequest>(sent))

        // The hand-written serializer writes both defaults, so an empty request still states its
        // page.
        assertEquals("""{"limit":20,"offset":0}""", json.encodeToString(ReportMediaListRequest()))
        // Each answer reads its id from a snake-case key.
        assertEquals(11, json.decodeFromString<SyncMediaReportResponse>("""{"report_id":11}""").reportId)
        assertEquals(4, json.decodeFromString<UploadFileResponse>("""{"file_id":4}""").fileId)
        assertEquals(6, json.decodeFromString<UploadImageResponse>("""{"image_id":6}""").imageId)
        // An empty object has no id, so decoding must fail for both upload answers.
        assertThrows(SerializationException::class.java) { json.decodeFromString<UploadFileResponse>("{}") }
        assertThrows(SerializationException::class.java) { json.decodeFromString<UploadImageResponse>("{}") }

        val queued = json.decodeFromString(ReportMediaUiSerializer, """{"id":1,"kind":"TEXT","timestamp":5,"body":"b"}""")
        // A queued report keeps its numeric timestamp as a Long.
        assertEquals(5L, queued.timestamp)
        // Without timestamp and body, the queued form is rejected.
        assertThrows(SerializationException::class.java) { json.decodeFromString(ReportMediaUiSerializer, """{"id":1,"kind":"TEXT"}""") }
        val reported = json.decodeFromString(
            ReportedMediaUiSerializer,
            """{"id":1,"environment":"N","timestamp":"t","created_by":{"id":3,"full_name":"Sara"},"media_type":"text"}"""
        )
        // isOnline is absent from the JSON yet comes out true, so this serializer marks server
        // reports as online.
        assertEquals(true, reported.isOnline)
        assertEquals("Sara", reported.createdBy.fullName)
    }
}
