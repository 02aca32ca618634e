/*
 * Producer-scope coroutine that creates a lazily started StoreInitializer job and chains the
 * holder's updates flow behind a JobStarter for that job. It attaches a ScopeCompletion that calls
 * c(null) on the job when the flow completes, then collects into a FlowEmitter bound to the scope.
 * label 0 builds the chain and starts collection; label 1 is the resume after collection ends.
 */
package app.data

import app.net.ext.AnnotationProxies

/**
 * Collects the store's updates into the producer scope, starting the initializer job lazily.
 */
class StoreCollector(val store: SettingsHolder, completion: ka.c_2?) : ma.i_2(2, completion), ta.n_2 {
    var label: Int = 0
    var result: Any? = null

    override fun create(value: Any?, completion: ka.c_2?): ka.c_2 {
        val collector = StoreCollector(store, completion)
        // The scope passed to invoke is parked in result, where invokeSuspend reads it on its
        // first run.
        collector.result = value
        return collector
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        return (create(scope, continuation as ka.c_2?) as StoreCollector).invokeSuspend(Unit)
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
            val scope = result as Nb.r_2
            val holder = store
            // LAZY means the initializer job does not start when it is created here.
            val job = Lb.G_2.y(scope, null, Lb.F_2.LAZY, StoreInitializer(holder, null), 1)
            val updates = holder.updates
            val starter = JobStarter(job, null)
            val startedFlow = D7.A_2(starter, 2, updates)
            val completionBlock = ScopeCompletion(job, null, 0)
            val flow = Ob.p_2(startedFlow, completionBlock)
            val emitter = FlowEmitter(0, scope)
            // The label is set before collecting, so a resume after suspension lands in the label
            // 1 branch.
            label = 1
            if (flow.b(emitter, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
