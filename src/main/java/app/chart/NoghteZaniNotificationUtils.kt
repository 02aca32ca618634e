/*
 * Removes the checkpoint patrol's notification by its id. Cancelling one that is not showing does
 * nothing.
 */
package app.chart

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * The checkpoint patrol's ongoing notification (id 1, posted by GashtNoghteiViewModel).
 */
class NoghteZaniNotificationUtils(val context: Context) {

    fun cancelNotification() {
        NotificationManagerCompat.from(context).cancel(1)
    }
}
