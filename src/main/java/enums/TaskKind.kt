package enums

/**
 * The kinds of a checkpoint task, as the server sends them in lower case.
 */
enum class TaskKind { NUMBER, TEXT, TOGGLE }
