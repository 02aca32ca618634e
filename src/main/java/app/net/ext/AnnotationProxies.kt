// Result.Failure is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net.ext

import app.reflect.AnnotationDefaultsLambda
import app.reflect.AnnotationInvocationHandler
import app.reflect.AnnotationTypeLambda
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Builds a dynamic proxy implementing annotationClass; every call on the returned instance goes to
 * AnnotationInvocationHandler with the given values and methods.
 */
fun <T : Any> createAnnotationInstance(annotationClass: Class<T>, values: Map<String, Any?>?, methods: List<Method>): T {
  // Both values are wrapped in lazy, so their lambdas run only when the handler first reads them.
  val valuesWithDefaults = lazy(AnnotationDefaultsLambda(5, values))
  val implementation = lazy(AnnotationTypeLambda(annotationClass, 2, values))
  val handler = AnnotationInvocationHandler(annotationClass, values, implementation, valuesWithDefaults, methods)

  @Suppress("UNCHECKED_CAST")
  return Proxy.newProxyInstance(annotationClass.classLoader, arrayOf<Class<*>>(annotationClass), handler) as T
}

fun createFailure(exception: Throwable): Result.Failure = Result.Failure(exception)

/**
 * Rethrows the stored exception when value is a Result.Failure; any other value, null included,
 * returns normally.
 */
fun throwOnFailure(value: Any?) {
  if (value is Result.Failure) {
    throw value.exception
  }
}
