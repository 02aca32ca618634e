package app.office

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import message.MessageData

/**
 * The office's messages to its guards.
 */
class ActiveMessageRepository(
    val client: HttpClient,
) {
    suspend fun getMessages(): List<MessageData> =
        client.get("https://api.service.example/api/office/messages/").body()
}
