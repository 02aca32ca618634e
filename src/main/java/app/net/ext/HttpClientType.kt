package app.net.ext

/**
 * The three HttpClients: DEFAULT (token, refresh, JSON), NO_HEADER (no session), UPLOAD (multipart).
 */
enum class HttpClientType { DEFAULT, NO_HEADER, UPLOAD }

/**
 * The providers of those clients go by the same names.
 */
typealias ClientVariant = HttpClientType
