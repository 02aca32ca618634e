/*
 * Builds the location service's notification channel once and hands back the same instance.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * The channel of LocationService's foreground notification (API 26+).
 */
object LocationServiceNotificationChannel {

    private lateinit var channel: NotificationChannel

    fun initialize() {
        if (!::channel.isInitialized) {
            channel = NotificationChannel(
                "LocationServiceNotificationChannel",
                "LocationServiceNotificationChannel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        }
    }

    /**
     * initialize must run first; otherwise reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun createChannel(): NotificationChannel = channel
}
