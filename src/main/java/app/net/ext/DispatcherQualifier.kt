/*
 * Callers pick a dispatcher by passing the matching constant to Koin's named.
 */
package app.net.ext

/**
 * Names the bound CoroutineDispatchers. Koin's named(enum) is the lower-cased constant name.
 */
enum class DispatcherQualifier {
    IO,
    MAIN,
    DEFAULT,
    UNCONFINED,
    AUDIO_RECORD
}
