/*
 * Packs many small composable, layout and callback bodies into one two-argument lambda, with
 * `mode` choosing the body and `first` and `second` holding the captured values that the body
 * casts to its own types. Modes 0, 13 and 14 are plain callbacks that write into mutable holders.
 * Modes 16, 17 and 19 take a scope or density plus constraints and return a value instead of Unit.
 * The remaining modes take a composer and an Int flag. Mode 16 builds a second instance in mode
 * 15, so one class serves both as the measuring body and as the content it composes.
 */
package app.lambda

import Y5.L5_2

import Z5.G3_2
import Z5.J2_2

import androidx.compose.foundation.layout.FillElement

import java.util.ArrayList

// Several small composable and layout lambdas share this class; `mode` picks the body.
class ComposeLambda(
    @JvmField val first: Any?,
    @JvmField val mode: Int,
    @JvmField val second: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(2), ta.n_2 {

    /**
     * Stores transform as first and accumulated as second under mode 14, whose body casts them
     * back in exactly that arrangement; swapping them would make those casts fail.
     */
    constructor(accumulated: kotlin.jvm.internal.v_2, transform: m0.h0_2) : this(transform, 14, accumulated)

    /**
     * Keeps padding as first and arrangement as second for mode 17, which casts them back to
     * p0.S_2 and p0.f_2.
     */
    constructor(padding: p0.S_2, cells: r0.a_2, arrangement: p0.f_2) : this(padding, 17, arrangement)

    /**
     * Every branch casts p1, p2, first and second to the types it expects, so a constructor value
     * that does not match `mode` surfaces as a ClassCastException only when the lambda is invoked.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val rowScope = p0.a0_2.a
        val companion = V0.m_2.a
        // Sentinel compared by identity in modes 6, 9, 18 and the last branch: when the value read
        // back from the composer is this object, the branch builds and stores a new block even if
        // the change check returned false.
        val empty: J0.Z_2 = J0.n_2.a
        return when (mode) {
            0 -> {
                // Both arguments arrive as Numbers and are narrowed to Float; the first goes into
                // state.j, the second into state.k, and the first also overwrites second.a.
                val floatValue = (p1 as Number).toFloat()
                val floatValue1 = (p2 as Number).toFloat()
                val state = (first as B0.r_2).a
                (state.j as J0.m0_2).i(floatValue)
                (state.k as J0.m0_2).i(floatValue1)
                (second as kotlin.jvm.internal.v_2).a = floatValue
                Unit
            }
            1 -> {
                // The bit test passes only when the low two bits equal 2: p2 = 6 gives 6 and 3 = 2
                // and reaches the early-return check, while p2 = 7 gives 3 and goes straight to
                // the body.
                val composer = p1 as J0.o_2
                // Nothing changed and the composer may skip this group.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // Passes the b field of second, not second itself, to the captured three-argument
                // function with flag 0.
                val content = (second as B0.y1_2).b
                (first as ta.o_2).invoke(content, composer, 0)
                Unit
            }
            2 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                J0.e_2.a(w1.a.a(first as B0.C0), second as ta.n_2, composer, 8)
                Unit
            }
            3 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // The modifier starts from the companion, applies c_2.a with the two G0.l_2
                // values, and then applies the padding held in first.
                val modifier = androidx.compose.foundation.layout.a_2.h(
                    androidx.compose.foundation.layout.c_2.a(companion, G0.l_2.d, G0.l_2.e), first as p0.S_2)
                val rowPolicy = p0.X_2.a(p0.k_2.e, V0.b_2.k, composer, 54)
                val impl = composer as J0.t_2
                val keyHash = impl.P
                val localMap = impl.m()
                val materialized = V0.a_2.d(composer, modifier)
                val factory = u1.i_2.b
                // Modes 3, 5 and 9 share one fixed sequence. keyHash and localMap are read before
                // Y(). factory is passed to l() when impl.O is true, and h0() is called otherwise.
                // Then the policy, local map, key hash and modifier are written, the content is
                // invoked, and q(true) follows.
                impl.Y()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.h0()
                }
                J0.e_2.Y(composer, rowPolicy, u1.i_2.f)
                J0.e_2.Y(composer, localMap, u1.i_2.e)
                val setKeyHash = u1.i_2.i
                // The key-hash setter runs on the O path, and otherwise only when J() returns
                // something other than keyHash; a stored 17 against a current 17 skips the call.
                if (impl.O || impl.J() != keyHash) {
                    A0.m_2.q(keyHash, impl, keyHash, setKeyHash)
                }
                J0.e_2.Y(composer, materialized, u1.i_2.c)
                (second as ta.o_2).invoke(rowScope, composer, 6)
                impl.q(true)
                Unit
            }
            4 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                G0.f1_2.a((first as G0.j1_2).j, second as ta.n_2, composer, 0)
                Unit
            }
            5 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                val fill: FillElement = androidx.compose.foundation.layout.c_2.a
                p0.j0_2.a
                // The chain is built inside out: fill, then V0.a_2.b with an A0.j0_2 over first,
                // then c_2.a with NaN and G0.q0_2.a, and finally B1.l_2.a with false and u0.a_2.e.
                val modifier = B1.l_2.a(
                    androidx.compose.foundation.layout.c_2.a(
                        V0.a_2.b(fill, v1.n_2.j, A0.j0_2(7, first as p0.g0_2)), Float.NaN, G0.q0_2.a),
                    false, u0.a_2.e)
                p0.k_2.a
                // Unlike mode 3, the first arrangement argument comes from p0.k_2.g with
                // G0.q0_2.b; the second is the same V0.b_2.k.
                val rowPolicy = p0.X_2.a(p0.k_2.g(G0.q0_2.b), V0.b_2.k, composer, 54)
                val impl = composer as J0.t_2
                val keyHash = impl.P
                val localMap = impl.m()
                val materialized = V0.a_2.d(composer, modifier)
                val factory = u1.i_2.b
                impl.Y()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.h0()
                }
                J0.e_2.Y(composer, rowPolicy, u1.i_2.f)
                J0.e_2.Y(composer, localMap, u1.i_2.e)
                val setKeyHash = u1.i_2.i
                if (impl.O || impl.J() != keyHash) {
                    A0.m_2.q(keyHash, impl, keyHash, setKeyHash)
                }
                J0.e_2.Y(composer, materialized, u1.i_2.c)
                (second as R0.a_2).invoke(rowScope, composer, 6)
                impl.q(true)
                Unit
            }
            6 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // Tags the companion modifier with the string "indicator" before the cached block
                // is layered on it.
                val tagged = androidx.compose.ui.layout.a_2.c(companion, "indicator")
                val impl = composer as J0.t_2
                val state = first as J0.h1_2
                val changed = impl.f(state)
                var block = impl.J()
                // The block from A1.j is rebuilt only when the check on state reports a change or
                // the stored value is the sentinel; otherwise the stored one is reused.
                if (changed || block === empty) {
                    block = A1.j(10, state)
                    impl.e0(block)
                }
                val layered = androidx.compose.ui.graphics.a_2.a(tagged, block as ta.k_2)
                val color = (second as G0.h0_2).c
                I0.l_2.a
                // Passes second's c value as the colour, together with a value from G0.W0_2.a, and
                // emits through p0.p_2.a with flag 0.
                p0.p_2.a(androidx.compose.foundation.a_2.a(layered, color, G0.W0_2.a(impl, 5)), impl, 0)
                Unit
            }
            7 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                (first as J0.c0_2).a.invoke(second, composer, 0)
                Unit
            }
            8 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // Passes the two captured strings in order, with an empty argument array.
                P1.a_2.c(first as String, second as String, composer, arrayOf<Any>())
                Unit
            }
            9 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                val modifier = B1.l_2.a(companion, false, U1.b_2.i)
                val impl = composer as J0.t_2
                val popupLayout = first as U1.y_2
                // The change check on popupLayout uses h rather than f; the block from U1.i_2 is
                // cached with the same sentinel rule as mode 6.
                val changed = impl.h(popupLayout)
                var block = impl.J()
                if (changed || block === empty) {
                    block = U1.i_2(popupLayout, 1)
                    impl.e0(block)
                }
                // The float is 1.0f when popupLayout.canCalculatePosition is true and 0.0f
                // otherwise, so it follows that flag each time this branch runs.
                val positioned = G3_2.a(
                    androidx.compose.ui.layout.a_2.e(modifier, block as ta.k_2),
                    if (popupLayout.canCalculatePosition) 1.0f else 0.0f)
                // Content is wrapped with a fixed key around a U1.c_2 over second and is invoked
                // last, with flag 6, after the node properties are written.
                val content = R0.f_2.b(606497925, U1.c_2(second as J0.j0_2, 2), impl)
                val measurePolicy = U1.e_2.c
                val keyHash = impl.P
                val localMap = impl.m()
                val materialized = V0.a_2.d(impl, positioned)
                val factory = u1.i_2.b
                impl.Y()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.h0()
                }
                J0.e_2.Y(impl, measurePolicy, u1.i_2.f)
                J0.e_2.Y(impl, localMap, u1.i_2.e)
                val setKeyHash = u1.i_2.i
                if (impl.O || impl.J() != keyHash) {
                    A0.m_2.q(keyHash, impl, keyHash, setKeyHash)
                }
                J0.e_2.Y(impl, materialized, u1.i_2.c)
                content.invoke(impl, 6)
                impl.q(true)
                Unit
            }
            10 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                (first as V3.p_2).k.invoke(second as U3.m_2, composer, 0)
                Unit
            }
            11 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                J2_2.b(first as S0.h_2, second as R0.a_2, composer, 0)
                Unit
            }
            12 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // The destination comes from the entry's b field, and the entry itself is passed
                // back into destination.j along with second.
                val entry = first as U3.m_2
                val destination = entry.b as V3.h_2
                destination.j.invoke(second as i0.g_2, entry, composer, 0)
                Unit
            }
            13 -> {
                // Hands first and the coordinates to L5_2.a. Then, only when second.t is non-null,
                // it sends t a new m0.u_2 built from the offset; with a null t the offset is
                // dropped.
                val coordinates = p1 as o1.q_2
                val offset = (p2 as b1.c_2).a
                L5_2.a(first as O.i_2, coordinates)
                val events = (second as m0.Q_2).t
                if (events != null) {
                    events.o(m0.u_2(offset))
                }
                Unit
            }
            14 -> {
                // Only p1 is used. The new value is previous plus the transform of the step: with
                // previous 2 and value 5 the step is 3, and accumulated.a becomes transform.a(3) +
                // 2.
                val value = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                val accumulated = second as kotlin.jvm.internal.v_2
                val previous = accumulated.a
                accumulated.a = (first as m0.h0_2).a(value - previous) + previous
                Unit
            }
            15 -> {
                // Instances in this mode come from mode 16: first is the content lambda, and
                // second is the p0.t_2 scope it receives.
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                (first as R0.a_2).invoke(second as p0.t_2, composer, 0)
                Unit
            }
            16 -> {
                val scope = p1 as s1.a0_2
                val constraints = (p2 as Q1.a_2).a
                // The scope pairs the measure scope with the incoming constraints. The content is
                // wrapped in mode 15 so it runs with that scope and is passed to scope.v0 under
                // the key Unit. The results go to first's i, whose value this branch returns.
                val boxScope = p0.t_2(scope, constraints)
                val content = ComposeLambda(second as R0.a_2, 15, boxScope)
                val measurables = scope.v0(Unit, R0.a_2(-1945019079, content, true))
                (first as s1.H_2).i(scope, measurables, constraints)
            }
            17 -> {
                val density = p1 as Q1.b_2
                val constraints = (p2 as Q1.a_2).a
                // Rejects an unbounded width: when the width read from constraints is
                // Int.MAX_VALUE no column size can be derived, so it throws with the message
                // below.
                if (Q1.a_2.h(constraints) == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.")
                }
                // Direction is fixed to Ltr, so start and end padding are always resolved
                // left-to-right.
                val direction = Q1.k_2.Ltr
                val padding = first as p0.S_2
                val start = androidx.compose.foundation.layout.a_2.e(padding, direction)
                val horizontal = androidx.compose.foundation.layout.a_2.d(padding, direction) + start
                val available = Q1.a_2.h(constraints) - density.R(horizontal)
                val arrangement = second as p0.f_2
                // Two spacings are removed for three columns. With width 1000, padding 40 and
                // spacing 10 (the values density.R returns), available is 960, usable 940, base
                // 313 and remainder 1.
                val usable = available - density.R(arrangement.a()) * 2
                val base = usable / 3
                val remainder = usable % 3
                // Three columns; the leftover pixels go to the first ones.
                val sizes = ArrayList<Int>(3)
                // With remainder 1 the sizes are 314, 313 and 313, which sum back to 940.
                for (column in 0 until 3) {
                    sizes.add((if (column < remainder) 1 else 0) + base)
                }
                val sizeArray = ha.n_2.j0(sizes)
                val positions = IntArray(sizeArray.size)
                // The arrangement fills positions in place from the available width, not the
                // usable one; sizes and positions are returned together in r0.u_2.
                arrangement.b(density, available, sizeArray, direction, positions)
                r0.u_2(sizeArray, positions)
            }
            18 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                val itemProvider = first as s0.F_2
                val items = itemProvider.b.invoke() as s0.G_2
                val slot = second as s0.E_2
                // Example of the check below: a cached slot.c of 5 with a count of 3 forces the
                // lookup by key.
                var index = slot.c
                val count = items.b()
                val key = slot.a
                // Look the item up again by key when its cached index is stale.
                if (index >= count || items.c(index) != key) {
                    // A result of -1 means the key was not found; slot.c then keeps its old value,
                    // and the else branch only calls U and q(false) with a different number.
                    index = items.a(key)
                    if (index != -1) {
                        slot.c = index
                    }
                }
                if (index != -1) {
                    val impl = composer as J0.t_2
                    impl.U(-660479623)
                    s0.D_2.e(items, itemProvider.a, index, slot.a, impl, 0)
                    impl.q(false)
                } else {
                    val impl = composer as J0.t_2
                    impl.U(-660272047)
                    impl.q(false)
                }
                // The block from Z0.j is cached per slot and is passed with the key to J0.e_2.e
                // after either branch.
                val impl = composer as J0.t_2
                val changed = impl.h(slot)
                var block = impl.J()
                if (changed || block === empty) {
                    block = Z0.j(23, slot)
                    impl.e0(block)
                }
                J0.e_2.e(key, block as ta.k_2, impl)
                Unit
            }
            19 -> {
                val scope = p1 as s1.a0_2
                val constraints = (p2 as Q1.a_2).a
                // Wraps first and the scope into s0.J_2 and returns what second produces for it
                // and the re-boxed constraints, cast to s1.I_2.
                val measureScope = s0.J_2(first as s0.F_2, scope)
                (second as ta.n_2).invoke(measureScope, Q1.a_2(constraints)) as s1.I_2
            }
            20 -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // state.b is replaced on every run of this body before the content sees state.
                val holder = Z5.t_2.a(composer)
                val state = first as s0.b0_2
                state.b.setValue(holder)
                (second as R0.a_2).invoke(state, composer, 0)
                Unit
            }
            else -> {
                val composer = p1 as J0.o_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val impl = composer as J0.t_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // Reached by every mode above 20 and by any negative mode.
                val value = (first as s1.v_2).f.getValue() as Boolean
                val booleanValue = value
                val impl = composer as J0.t_2
                impl.X(value)
                val changed = impl.g(booleanValue)
                impl.U(-869707859)
                // When the value is true the captured content runs after U; when it is false
                // nothing is invoked, and the composer is handled below.
                if (booleanValue) {
                    (second as ta.n_2).invoke(impl, 0)
                } else {
                    // A nonzero impl.k stops here with J0.e_2.A's message, followed by a
                    // NullPointerException.
                    if (impl.k != 0) {
                        J0.e_2.A("No nodes can be emitted before calling dactivateToEndGroup")
                        throw NullPointerException()
                    }
                    if (!impl.O) {
                        // Without a change N() is called. With a change, the change list is
                        // updated first, the reader's g..h range is passed to J0.e_2.s on impl.r,
                        // and then F.m() runs.
                        if (!changed) {
                            impl.N()
                        } else {
                            // Drop the group's slots when the content is deactivated.
                            val reader = impl.F
                            val start = reader.g
                            val end = reader.h
                            val changeList = impl.L
                            changeList.h(false)
                            val operations = changeList.b
                            operations.a.i(K0.i_2.c)
                            J0.e_2.s(impl.r, start, end)
                            impl.F.m()
                        }
                    }
                }
                impl.q(false)
                // y and x_2 are reset together only when x_2 is set and F.i equals y; y becomes
                // -1.
                if (impl.x_2 && impl.F.i == impl.y) {
                    impl.y = -1
                    impl.x_2 = false
                }
                // q(false) runs twice in this branch: once after the Boolean branch and once after
                // the reset check.
                impl.q(false)
                Unit
            }
        }
    }
}
