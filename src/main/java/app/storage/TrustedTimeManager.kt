package app.storage

/**
 * The trusted clock ("trustedTimeManager"): every patrol time, draft stamp and relative date is
 * read from it, so tests can move it.
 */
interface TrustedTimeManager {
    fun now(): Long
}

class TrustedTimeManagerImpl : TrustedTimeManager {
    override fun now(): Long = System.currentTimeMillis()
}
