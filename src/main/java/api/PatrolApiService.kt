/*
 * Wraps the patrol endpoints as suspend calls on the injected HttpClient. Each call decodes the
 * answer into the requested type, or reads it as Unit when nothing is needed back. Request bodies
 * are encoded by whatever content negotiation that client has.
 */
package api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import patrol.model.CreateEmergencyRequest
import patrol.model.PatrolCreateRequest
import patrol.model.PointWithTasksResponse
import patrol.model.ReportedPatrolRequest
import patrol.model.ReportedPatrolResponse

/**
 * The patrol calls: tour points with their tasks, finished patrols, emergency alerts and the list of
 * reported patrols. All go through the authenticated client.
 */
class PatrolApiService(
    private val client: HttpClient,
) {

    /**
     * The answer is decoded into a list of points, each with its tasks.
     */
    suspend fun fetchTours(): List<PointWithTasksResponse> =
        client.get("https://api.fieldwatch.example/api/patrol/tours/").body()

    suspend fun createPatrol(request: PatrolCreateRequest) {
        // Nothing in the answer is used; reading it as Unit completes the call.
        client.post("https://api.fieldwatch.example/api/patrol/create/") { setBody(request) }.body<Unit>()
    }

    suspend fun createEmergency(request: CreateEmergencyRequest) {
        client.post("https://api.fieldwatch.example/api/patrol/emergency/create/") { setBody(request) }.body<Unit>()
    }

    suspend fun fetchPatrols(request: ReportedPatrolRequest): ReportedPatrolResponse =
        client.get("https://api.fieldwatch.example/api/patrol/list/") {
            // Paging goes in the query string: limit 20 with offset 40 skips the first 40 rows and
            // asks for the next 20.
            parameter("limit", request.limit)
            parameter("offset", request.offset)
        }.body()
}
