/*
 * Three-argument suspend block run when a flow completes; it takes the collector, the cause and
 * the continuation. invoke builds a fresh copy bound to the continuation and runs it straight
 * through. Variant 0 then calls c(null) on its Lb.B0_2 target, and any other variant sets its
 * Ref.BooleanRef target to true.
 */
package app.data

import kotlin.jvm.internal.Ref
import app.net.ext.AnnotationProxies

/**
 * Completion block: variant 0 cancels the given job, any other variant sets the given flag.
 */
class ScopeCompletion(val target: Any?, completion: ka.c_2?, val variant: Int) : ma.i_2(3, completion), ta.o_2 {

    override fun invoke(collector: Any?, cause: Any?, continuation: Any?): Any? {
        // The collector and cause arguments are ignored; only the continuation is carried into the
        // new instance.
        val completion = continuation as ka.c_2?
        return when (variant) {
            0 -> {
                val block = ScopeCompletion(target as Lb.B0_2?, completion, 0)
                val unit = Unit
                // The body never suspends, so running it directly and returning Unit is enough.
                block.invokeSuspend(unit)
                unit
            }
            else -> {
                val block = ScopeCompletion(target as Ref.BooleanRef?, completion, 1)
                val unit = Unit
                block.invokeSuspend(unit)
                unit
            }
        }
    }

    override fun invokeSuspend(outcome: Any?): Any? {
        val unit = Unit
        val value = target
        return when (variant) {
            0 -> {
                // If the resume value carries a failure, it is rethrown before the side effect
                // runs.
                AnnotationProxies.throwOnFailure(outcome)
                (value as Lb.B0_2).c(null)
                unit
            }
            else -> {
                AnnotationProxies.throwOnFailure(outcome)
                (value as Ref.BooleanRef).element = true
                unit
            }
        }
    }
}
