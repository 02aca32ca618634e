/*
 * Wraps a SuspendBlock2 as a one-argument suspend lambda. The first run calls block with this
 * continuation. Its value is returned directly, or after a suspension it arrives as the resume
 * outcome.
 */
package app.data

import app.net.ext.AnnotationProxies

class SuspendBlock(val block: SuspendBlock2, completion: ka.c_2?) : ma.i_2(1, completion), ta.k_2 {
    var label: Int = 0

    override fun create(completion: ka.c_2?): ka.c_2 {
        return SuspendBlock(block, completion)
    }

    override fun invoke(continuation: Any?): Any? {
        return (create(continuation as ka.c_2?) as SuspendBlock).invokeSuspend(Unit)
    }

    override fun invokeSuspend(outcome: Any?): Any? {
        // value is a var because in state 1 the resume outcome itself is the block's result and is
        // returned unchanged.
        var value = outcome
        val suspended = la.a_2.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            AnnotationProxies.throwOnFailure(value)
        } else {
            AnnotationProxies.throwOnFailure(value)
            // The label is set before the call, so a later resume is treated as the block
            // finishing rather than as a restart.
            label = 1
            value = block.invoke(this)
            if (value === suspended) {
                return suspended
            }
        }
        return value
    }
}
