/*
 * Keeps the last successfully loaded office messages in a state flow that starts empty.
 * refreshMessages replaces them, and collectors receive the new list.
 */
package app.home

import app.office.ActiveMessageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import message.MessageData

/**
 * The home cards' office messages, as last loaded.
 */
class OfficeMessageDataSource(
    private val activeMessageRepository: ActiveMessageRepository,
) {
    private val messages = MutableStateFlow<List<MessageData>>(emptyList())

    /**
     * Exposed as a read-only Flow, so only refreshMessages changes it.
     */
    val allMessages: Flow<List<MessageData>> = messages

    /**
     * A failed load keeps the messages shown.
     */
    suspend fun refreshMessages() {
        runCatching { activeMessageRepository.getMessages() }.onSuccess { messages.value = it }
    }
}
