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

/**
 * This app's version code (build 14 of 1.0.13, as GuardioApplication reports it).
 */
const val APP_VERSION_CODE = 14

/**
 * The update dialog for the newest version code the server offers, or null while this app is
 * that new; a required update cannot be dismissed. The new version downloads from the app's site.
 */
fun Int?.toCheckVersionData(required: Boolean): CheckVersionData? =
    this?.takeIf { it > APP_VERSION_CODE }?.let { CheckVersionData(null, null, required, "https://app.product.example") }
