/*
 * Holds one notification row; the nested Image allows both a missing image and a missing url.
 */
package model

/**
 * One row of the notification list; image is the sender's picture.
 */
data class NotificationItem(
    val id: Int,
    val title: String,
    val message: String,
    val createdAt: String,
    val image: Image?
) {
    data class Image(val url: String?)
}
