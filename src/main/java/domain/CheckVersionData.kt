package domain

/**
 * A newer app version the server offers: the update dialog's title and message, whether the
 * update is required (the dialog cannot be dismissed then), and where the new version downloads.
 */
data class CheckVersionData(
    val title: String?,
    val message: String?,
    val isRequired: Boolean,
    val downloadUrl: String
)
