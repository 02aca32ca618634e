package app.auth.errors

/**
 * The refresh token was refused (403) or there is none.
 */
open class TokenRefresh403Exception : Exception("Refresh token invalid or missing")

/**
 * TokenRefresher's name for a refused or missing refresh token.
 */
class InvalidTokenException : TokenRefresh403Exception()
