package model

/**
 * The signed-in user as the login and profile screens show it.
 */
data class User(
    val photoUrl: String?,
    val completeName: String?,
    val email: String?
)
