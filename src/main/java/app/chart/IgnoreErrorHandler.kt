/*
 * An error callback that accepts any throwable and does nothing with it.
 */
package app.chart

val IgnoreErrorHandler: Function1<Throwable, Unit> = {}
