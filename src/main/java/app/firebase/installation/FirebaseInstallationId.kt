/*
 * Holds an installation ID with its auth token, and either may be null.
 */
package app.firebase.installation

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
