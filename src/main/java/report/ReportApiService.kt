/*
 * Wraps the report endpoints. Listing, creating and deleting reports go through one client, and
 * multipart media uploads go through another. Each call decodes the response body into its model,
 * so a body that does not match throws from the call.
 */
package report

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import report.model.ReportMediaListRequest
import report.model.ReportListResponse
import report.model.SyncMediaReportResponse
import report.model.SyncReportMediaRequest
import report.model.UploadFileRequest
import report.model.UploadFileResponse
import report.model.UploadImageRequest
import report.model.UploadImageResponse

/**
 * Report calls go through reportClient and uploads go through mediaClient.
 */
class ReportApiService(
    private val reportClient: HttpClient,
    private val mediaClient: HttpClient,
) {

    suspend fun deleteReport(id: Int) {
        // The "id" path segment is a placeholder for the report id.
        val url = "https://api.fieldwatch.example/api/patrol/report/id/delete/".replace("id", id.toString())
        // The response is read as Unit, so the call returns nothing.
        reportClient.delete(url).body<Unit>()
    }

    suspend fun listReports(request: ReportMediaListRequest?): ReportListResponse {
        // The page goes as query parameters: a GET carries no body (the engine drops it, and the
        // server would wait for it).
        return reportClient.get("https://api.fieldwatch.example/api/patrol/report/m/") {
            // A null request sends no parameters and leaves paging to the server; otherwise, for
            // example, limit=20&offset=40 asks for the third page of 20.
            request?.let { parameter("limit", it.limit); parameter("offset", it.offset) }
        }.body()
    }

    suspend fun createReport(request: SyncReportMediaRequest?): SyncMediaReportResponse {
        // The request, possibly null, becomes the body; the response carries the new report's id.
        return reportClient.post("https://api.fieldwatch.example/api/patrol/report/create/") { setBody(request) }.body()
    }

    suspend fun uploadFile(request: UploadFileRequest): UploadFileResponse {
        // The whole file is sent from memory as one form part in a single request.
        return mediaClient.post("https://api.fieldwatch.example/api/media/upload/standard/file/") {
            // The part is named "file"; the image upload names its part "image".
            setBody(MultiPartFormDataContent(formData { append("file", request.fileByteArray, fileNameHeader(request.fileName)) }))
        }.body()
    }

    suspend fun uploadImage(request: UploadImageRequest): UploadImageResponse {
        // Builds the same form as uploadFile, but the part name and endpoint differ and the
        // response holds an image id.
        return mediaClient.post("https://api.fieldwatch.example/api/media/upload/standard/image/") {
            setBody(MultiPartFormDataContent(formData { append("image", request.fileByteArray, fileNameHeader(request.fileName)) }))
        }.body()
    }

    // A form part carries the file's name, as a browser upload does.
    private fun fileNameHeader(fileName: String) =
        Headers.build { append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"") }
}
