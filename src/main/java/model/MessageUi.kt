package model

/**
 * What the message screen shows: the text, and the seen count and writer when known.
 */
data class MessageUi(
    val message: String,
    val seenCount: String?,
    val writer: String?
)
