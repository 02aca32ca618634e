package app.lambda

import kotlin.jvm.internal.Ref

// Animates from the current value to the position that [valueProvider] gives for [input], unless that is NaN.
suspend fun AnimateFloatCoroutine(
    draggableState: y4.n_2,
    threshold: Float,
    frame: r_2,
    valueProvider: P0_2,
    input: Any?
) {
    val target = valueProvider.c(input)

    // A NaN target means nothing animates.
    if (!java.lang.Float.isNaN(target)) {
        val initialVelocity = Ref.FloatRef()
        val currVel = draggableState.j as J0.m0_2
        // A NaN current velocity is replaced by 0, so the animation starts at rest.
        val vel = if (java.lang.Float.isNaN(currVel.h())) 0f else currVel.h()
        initialVelocity.element = vel

        j0.e_2.b(
            vel,
            target,
            threshold,
            draggableState.c as j0.k_2,
            d_2(frame, 0, initialVelocity)
        )
    }
}
