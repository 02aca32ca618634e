package app.storage

/**
 * The trusted clock ("trustedTimeManager"): every patrol time, draft stamp and relative date is
 * read from it, so tests can move it.
 */
interface MediaStorage {
    fun now(): Long
}

class MediaStorageImpl : MediaStorage {
    override fun now(): Long = System.currentTimeMillis()
}
