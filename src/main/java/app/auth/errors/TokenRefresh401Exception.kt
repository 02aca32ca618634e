package app.auth.errors

/**
 * The refresh call itself was answered with 401.
 */
open class TokenRefresh401Exception : Exception("401 Unauthorized during token refresh")

/**
 * TokenRefresher's name for a refresh answered with 401.
 */
class UnauthorizedException : TokenRefresh401Exception()
