/*
 * Coroutine body of the lazy job that StoreCollector creates. It passes InitSignal to signals.a.b.
 * After that call returns or resumes, it throws Lb.v_2(11) instead of returning a value.
 */
package app.data

import app.net.ext.AnnotationProxies

class StoreInitializer(val store: SettingsHolder, completion: ka.c_2?) : ma.i_2(2, completion), ta.n_2 {
    var label: Int = 0

    override fun create(value: Any?, completion: ka.c_2?): ka.c_2 {
        return StoreInitializer(store, completion)
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        (create(scope, continuation as ka.c_2?) as StoreInitializer).invokeSuspend(Unit)
        // invoke discards the body's result and always reports COROUTINE_SUSPENDED, even when the
        // body ran to its end without suspending.
        return la.a_2.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(outcome: Any?): Any? {
        val suspended = la.a_2.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            AnnotationProxies.throwOnFailure(outcome)
        } else {
            AnnotationProxies.throwOnFailure(outcome)
            val signals = store.signals
            val signal = InitSignal
            label = 1
            if (signals.a.b(signal, this) === suspended) {
                return suspended
            }
        }
        // This is reached both after an immediate return from b and on resume in state 1, so the
        // body never completes normally.
        throw Lb.v_2(11)
    }
}
