/*
 * Exposes the backend's user, score and notification endpoints as suspend functions over two Ktor
 * clients. Reads decode the JSON reply into a model type with body(), and writes send a model
 * object with setBody, which needs the clients to have content negotiation installed. The picture
 * upload is the only call that uses uploadClient; every other call goes through client.
 */
package api.remote

import app.notification.model.LoginRequest
import app.notification.model.NotificationCountResponse
import app.notification.model.NotificationRequest
import app.notification.model.NotificationResponse
import app.notification.model.UpdatePasswordRequest
import app.notification.model.UpdateProfileRequest
import app.notification.model.UserProfileResponse
import app.notification.model.UserResponse
import app.notification.model.UserScoreResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class RemoteApiService(
    val client: HttpClient,
    val uploadClient: HttpClient,
) {

        suspend fun getCurrentUser():UserResponse =
            client.get("https://api.service.example/api/auth/me/").body()

        suspend fun getUserProfile():UserProfileResponse =
            client.get("https://api.service.example/api/users/me/profile/").body()

        /**
         * The server replies to a login with the same user shape as the current-user endpoint,
         * decoded here into UserResponse.
         */
        suspend fun login(body:LoginRequest):UserResponse =
            client.post("https://api.service.example/api/auth/jwt/login/") {
                setBody(body)
            }.body()

        /**
         * The reply is never read, so a failed update reaches the caller only if the client throws
         * on error statuses.
         */
        suspend fun updatePassword(body:UpdatePasswordRequest):Unit {
            client.put("https://api.service.example/api/users/me/password/update/") {
                setBody(body)
            }
        }

        /**
         * As with the password update, the reply is dropped and nothing is returned.
         */
        suspend fun updateProfile(body:UpdateProfileRequest):Unit {
            client.put("https://api.service.example/api/users/me/profile/update/") {
                setBody(body)
            }
        }

        suspend fun getUserScores():List<UserScoreResponse> =
            client.get("https://api.service.example/api/office/scores/").body()

        /**
         * The filter goes in the query (a GET carries no body) and may be null.
         */
        suspend fun getNotifications(filter:NotificationRequest?):List<NotificationResponse> =
            client.get("https://api.service.example/api/noti/list/") {
                // Each top-level field of the encoded filter becomes one query parameter holding
                // its text form, so a field page set to 2 gives page=2. A field holding an object
                // or array is not a JSON primitive, so jsonPrimitive throws on it.
                filter?.let { Json.encodeToJsonElement(it).jsonObject.forEach { (key, value) -> parameter(key, value.jsonPrimitive.content) } }
            }.body()

        suspend fun getNotificationStats():NotificationCountResponse =
            client.get("https://api.service.example/api/noti/stats/").body()

        // Uploads the picture bytes as multipart form data through the upload client
        suspend fun updateProfilePicture(bytes:ByteArray):Unit =
            uploadClient.post("https://api.service.example/api/users/me/picture/update/") {
                setBody(MultiPartFormDataContent(formData {
                    // The part is named picture and carries the raw bytes, with no file name or
                    // content type attached.
                    append("picture", bytes)
                }))
            }.body()
}
