/*
 * Bundles unrelated zero-argument callbacks into one Function0 class. Each instance stores a
 * subject, a case number and an extra value. invoke dispatches on the case number, casts subject
 * and extra to the types that branch expects, and runs one body. The caller must pair each case
 * number with matching subject and extra types, because a mismatch only shows up as a
 * ClassCastException when invoke runs. The bodies range from offset lookups and map building to
 * tree walks, view removal and listener cleanup.
 */
package A0

import B0.A0_2
import B0.P0_2
import B0.o0_2
import B0.z0_2

import Y5.C0
import Y5.W6_2
import Y5.w7

import Z5.E3_2
import Z5.f4_2
import Z5.g4_2

import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.ViewGroup

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.jvm.internal.Ref

import u1.n0

import v1.I0_2
import v1.K0_2

import w0.B0_2

// Several lambda bodies share this class; caseIndex selects the body to run.
class g0_2(val subject: Any?, val caseIndex: Int, val extra: Any?) : Function0<Any?> {
    /**
     * Fixes the case number to 10, so invoke hands item to target.d.
     */
    constructor(target: U3.p_2, item: U3.m_2, flag: Boolean) : this(target, 10, item)

    /**
     * Each case number from 0 to 28 has its own branch. Any other value, including a negative one,
     * reaches the else branch, which expects a J1.z_2 subject.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (caseIndex) {
        // Keeps the default packed value unless d, non-empty text, a handle mapped to 1, 2 or 3, a
        // layout result and the current text are all present. It is wrapped in b1.c_2 either way.
        0 -> {
            val pw = ((extra as J0.j0_2<*>).value as Q1.j).a
            val state = subject as b0_2
            val d = state.g()
            // packed bits of an unspecified offset
            var result = 9205357640488583168L
            if (d != null) {
                val text: D1.f_2? = state.d?.a?.a
                if (text != null && text.a.length != 0) {
                    val handle = state.p.value as w0.M_2?
                    val handleIndex = if (handle == null) -1 else e0_2.`$SwitchMap$w0$M_2`[handle.ordinal]
                    if (handleIndex != -1) {
                        // Indexes 1 and 2 read the upper 32 bits of state.j().b, index 3 reads the
                        // lower 32 bits, and any other mapped index throws. A null handle gives -1
                        // and skips this step entirely.
                        val packed = if (handleIndex != 1 && handleIndex != 2) {
                            if (handleIndex != 3) {
                                throw Lb.v_2(12)
                            }
                            state.j().b and 0xffffffffL
                        } else {
                            state.j().b shr 32
                        }
                        val rawOffset = packed.toInt()
                        val layoutResult: B0_2? = state.d?.d()
                        if (layoutResult != null) {
                            val currentText = state.d?.a?.a
                            if (currentText != null) {
                                val offset = W6_2.g(state.b.o(rawOffset), 0, currentText.a.length)
                                val sx = b1.c_2.d(layoutResult.d(d.a))
                                val t: D1.G_2 = layoutResult.a
                                val line = t.e(offset)
                                val lineStart = t.f(line)
                                val lineEnd = t.g(line)
                                // The line's start and end are passed in min/max order, so the
                                // bounds stay ordered even when t.g returns the smaller value.
                                val x = W6_2.f(sx, Math.min(lineStart, lineEnd), Math.max(lineStart, lineEnd))
                                // Compares the gap between sx and x with half the upper 32 bits of
                                // pw, using integer division. For example, upper bits of 40 give a
                                // limit of 20: sx 100 and x 115 differ by 15, so the result is
                                // replaced. An x of 130 keeps the default unless Q1.j.a(pw, 0L)
                                // holds.
                                if (Q1.j.a(pw, 0L) || !(Math.abs(sx - x) > (pw shr 32).toInt() / 2)) {
                                    val paragraphs: D1.n_2 = t.b
                                    val tl = paragraphs.d(line)
                                    // The vertical value is the truncated midpoint of the line's
                                    // two paragraph values: tl 10 and b 31 give (31 - 10) / 2 + 10
                                    // = 20.
                                    result = f4_2.a(x, (paragraphs.b(line) - tl) / 2 + tl)
                                }
                            }
                        }
                    }
                }
            }
            b1.c_2(result)
        }
        1 -> {
            val pg = subject as y4.n_2
            val contentNode = pg.n as B0.r_2
            val anchors: P0_2 = pg.f()
            val baseOffset = anchors.c(extra)
            // A NaN from anchors.c leaves both values untouched and skips t(null), but pg.s(extra)
            // below still runs.
            if (!baseOffset.isNaN()) {
                val a = contentNode.a
                (a.j as J0.m0_2).i(baseOffset)
                (a.k as J0.m0_2).i(0.0f)
                pg.t(null)
            }
            pg.s(extra)
            Unit
        }
        2 -> {
            val sm = subject as z0_2
            // Lb.G_2.y is called only when sm.a.d accepts A0_2.Closed. The branch returns true
            // whether or not it was called.
            if ((sm.a.d as Function1<Any?, Any?>).invoke(A0_2.Closed) as Boolean) {
                val block = o0_2(sm, null)
                Lb.G_2.y(extra as Qb.e_2, null, null, block, 3)
            }
            true
        }
        3 -> B0.b0_2(subject as B0.c0_2, extra as Function1<Any?, Unit>)
        4 -> Bc.a_2.c(subject as Bc.a_2, extra as za.d_2)
        5 -> {
            val context = subject as Context
            val a = (extra as E2.b_2).a
            // The name passed on is extra's a with .preferences_pb appended, so settings becomes
            // settings.preferences_pb.
            Y5.T_2.a(context, a + ".preferences_pb")
        }
        6 -> C0.b(Lb.d0_2.a, subject as ka.h_2, false, F9.i_2(extra as S9.f_2, null)).b
        7 -> {
            val l = subject as Ic.c_2
            // l.b is computed from extra only while it is null. Later calls keep the first result
            // even if extra differs.
            if (l.b == null) l.b = l.a(extra as g8.j)
            Unit
        }
        // Walks the metadata words in order and skips any word that passes the mask comparison. In
        // every other word, bytes are read lowest first, and each byte below 128 passes keys[index
        // * 8 + i] to extra.y. Fewer than two metadata words means nothing is visited.
        9 -> {
            val set = subject as app.collection.A_2
            val keys = set.b
            val metadata = set.a
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var index = 0
                while (true) {
                    var mask = metadata[index]
                    if (((mask.inv() shl 7) and mask and -9187201950435737472L) != -9187201950435737472L) {
                        // Gives 8 for every word before lastIndex and 7 for the word at lastIndex.
                        // For example, index 3 with lastIndex 3 gives 0.inv() ushr 31 = 1, so 7
                        // slots are read and the walk then stops.
                        val slots = 8 - ((index - lastIndex).inv() ushr 31)
                        for (i in 0 until slots) {
                            if ((mask and 0xffL) < 128L) {
                                (extra as J0.y_2).y(keys[(index shl 3) + i])
                            }
                            mask = mask shr 8
                        }
                        if (slots != 8) break
                    }
                    if (index == lastIndex) break
                    index++
                }
            }
            Unit
        }
        10 -> {
            val gc = extra as U3.m_2
            (subject as U3.p_2).d(gc)
            Unit
        }
        11 -> {
            (subject as V3.q_2).e(extra as U3.m_2, false)
            Unit
        }
        12 -> {
            (subject as Z0.b_2).q.invoke(extra as Z0.c_2)
            Unit
        }
        8 -> {
            val b = extra as J0.e0_2
            (subject as J0.t_2).A(b.a, b.g, b.b, true)
            Unit
        }
        13 -> {
            val oc = (extra as a1.t_2).J0()
            (subject as Ref.ObjectRef<Any?>).element = oc
            Unit
        }
        14 -> {
            val factory = (subject as y4.j).b as Function1<Any?, Any?>
            ac.k_2(factory.invoke(extra as za.d_2) as Wb.a_2)
        }
        15 -> {
            val self = subject as ac.A_2
            val values = self.a
            // mb is built from extra as the name and the count of values. It then receives each
            // member's name with false, in array order.
            val mb: ac.f0 = ac.z_2(extra as String, values.size)
            for (member in values) mb.k(member.name, false)
            mb
        }
        16 -> E3_2.c(subject as String, Yb.m_2.e, arrayOf<Yb.g_2>(), Z0.j(1, extra as ac.a0_2))
        // Maps lookup strings to element indexes. Lowercasing applies only when json.a.m is set
        // and descriptor.b() equals Yb.l_2.b. Each element adds its bc.w_2 aliases and, only under
        // lowercasing, its own lowercased name. For example, element 0 named UserId with alias uid
        // maps both uid and userid to 0. An empty map is replaced by ha.w_2.a.
        17 -> {
            val map = LinkedHashMap<Any?, Any?>()
            val json = extra as bc.d_2
            val strict = json.a.m
            val descriptor = subject as Yb.g_2
            val hasUnknownKey = strict && descriptor.b() == Yb.l_2.b
            cc.u_2.p(descriptor, json)
            val elementCount = descriptor.d()
            for (elementIndex in 0 until elementCount) {
                val annotations = descriptor.h(elementIndex) as Iterable<*>
                val matches = ArrayList<Any?>()
                for (annotation in annotations) {
                    if (annotation is bc.w_2) matches.add(annotation)
                }
                val names = ha.n_2.d0(matches) as bc.w_2?
                val aliases = names?.names
                if (aliases != null) {
                    for (alias in aliases) {
                        var lc = alias
                        if (hasUnknownKey) lc = alias.lowercase(Locale.ROOT)
                        cc.u_2.f(map, descriptor, lc, elementIndex)
                    }
                }
                val lowercaseName = if (hasUnknownKey) descriptor.e(elementIndex).lowercase(Locale.ROOT) else null
                if (lowercaseName != null) {
                    cc.u_2.f(map, descriptor, lowercaseName, elementIndex)
                }
            }
            if (map.isEmpty()) ha.w_2.a else map
        }
        18 -> {
            (subject as Nb.i_2).o(extra)
            Unit
        }
        19 -> {
            val value = u1.f_2.i(extra as k0.N_2, s1.O_2.a)
            (subject as Ref.ObjectRef<Any?>).element = value
            Unit
        }
        20 -> {
            val c0 = (subject as J0.J_2<*>).value as r0.h_2
            val z = extra as r0.z_2
            val context = z.b.f.value as ya.g_2
            val focused = l_2(context, c0)
            r0.i_2(z, c0, focused)
        }
        21 -> {
            val inb = subject as b1.d_2?
            if (inb == null) {
                val a0 = extra as u1.a0_2
                // A non-null subject is returned as is. Otherwise the branch yields null when
                // a0.S0().m is false.
                if (a0.S0().m) g4_2.a(0L, w7.b(a0.c)) else null
            } else {
                inb
            }
        }
        22 -> {
            val chain = (subject as u1.D_2).w
            // Nothing is visited unless bit 8 is set in chain.f's d. When it is, each node along e
            // with bit 8 in c is explored depth first through delegating u1.m_2 nodes.
            if (((chain.f as V0.o_2).d and 8) != 0) {
                var node: V0.o_2? = chain.e as u1.o0_2?
                while (node != null) {
                    if ((node.c and 8) != 0) {
                        var current: V0.o_2? = node
                        var stack: L0.d_2? = null
                        while (current != null) {
                            if (current is n0) {
                                val semanticsNode = current
                                // A node reporting j0() starts a fresh B1.j with c set and stores
                                // it in extra, so this node and later ones write into it.
                                // Otherwise extra must already hold a B1.j, or the casts below
                                // throw.
                                val mergeDescendants = semanticsNode.j0()
                                val config = extra as Ref.ObjectRef<Any?>
                                if (mergeDescendants) {
                                    val created = B1.j()
                                    config.element = created
                                    created.c = true
                                }
                                if (semanticsNode.l0()) {
                                    (config.element as B1.j).b = true
                                }
                                semanticsNode.N(config.element as B1.j)
                            } else if ((current.c and 8) != 0 && current is u1.m_2) {
                                // Among children with bit 8, the first becomes current directly.
                                // From the second on, current and each further child are pushed
                                // onto a stack created with room for 16. With exactly one child
                                // the walk continues into it. With none or several, the next node
                                // comes from u1.f_2.f(stack).
                                var child: V0.o_2? = current.o
                                var count = 0
                                while (child != null) {
                                    if ((child.c and 8) != 0) {
                                        count++
                                        if (count == 1) {
                                            current = child
                                        } else {
                                            if (stack == null) {
                                                stack = L0.d_2(arrayOfNulls<V0.o_2>(16))
                                            }
                                            if (current != null) {
                                                stack.c(current)
                                                current = null
                                            }
                                            stack.c(child)
                                        }
                                    }
                                    child = child.f
                                }
                                if (count == 1) continue
                            }
                            current = u1.f_2.f(stack)
                        }
                    }
                    node = node.e
                }
            }
            Unit
        }
        23 -> {
            val fn = subject as u1.M_2
            // Takes the scope from fn.a().n?.i and falls back to the placementScope of the v1.t_2
            // returned by u1.G_2.a.
            val scope: s1.P_2 = fn.a().n?.i ?: (u1.G_2.a(fn.a) as v1.t_2).placementScope
            val gl = extra as u1.J_2
            val block = gl.B
            val layer = gl.C
            // A non-null layer takes precedence and places through k0. Otherwise l0 receives the
            // block, which may be null. Every branch calls s1.P_2.a first and combines the
            // position with the placeable's e through Q1.h_2.d.
            if (layer != null) {
                val coordinator: u1.a0_2 = fn.a()
                val position = gl.D
                val zIndex = gl.E
                s1.P_2.a(scope, coordinator)
                coordinator.k0(Q1.h_2.d(position, coordinator.e), zIndex, layer)
            } else if (block == null) {
                val placeable: s1.Q_2 = fn.a()
                val position = gl.D
                val zIndex = gl.E
                s1.P_2.a(scope, placeable)
                placeable.l0(Q1.h_2.d(position, placeable.e), zIndex, null)
            } else {
                val placeable: s1.Q_2 = fn.a()
                val position = gl.D
                val zIndex = gl.E
                s1.P_2.a(scope, placeable)
                placeable.l0(Q1.h_2.d(position, placeable.e), zIndex, block)
            }
            Unit
        }
        24 -> {
            val callback = (subject as u1.k0_2).a.c() as Function1<Any?, Any?>?
            if (callback != null) {
                val owner = extra as u1.P_2
                callback.invoke(u1.O_2(owner))
            }
            Unit
        }
        25 -> v1.t_2.b(subject as v1.t_2, extra as KeyEvent)
        26 -> {
            val p = subject as v1.t_2
            val handler: ViewGroup = p.androidViewsHandler
            val view = extra as T1.r_2
            handler.removeViewInLayout(view)
            val layoutNodeToHolder: HashMap<u1.D_2, T1.i_2> = p.androidViewsHandler.layoutNodeToHolder
            // This entry is removed before the other map because its returned layout node is the
            // key for layoutNodeToHolder, which keeps both maps in step. Setting 0 restores
            // View.IMPORTANT_FOR_ACCESSIBILITY_AUTO.
            val removed = p.androidViewsHandler.holderToLayoutNode.remove(view)
            layoutNodeToHolder.remove(removed)
            view.importantForAccessibility = 0
            Unit
        }
        27 -> {
            val ti = subject as I0_2
            val hx = ti.e
            val vy = ti.f
            val ox = ti.c
            val oy = ti.d
            // Each delta is the provider's current value minus the value stored on the previous
            // call. A missing provider or stored value counts as 0, so hx giving 12 with ox 10
            // yields 2.
            val deltaX = if (hx != null && ox != null) {
                ((hx.a as Function0<*>).invoke() as Number).toFloat() - ox
            } else {
                0.0f
            }
            val deltaY = if (vy != null && oy != null) {
                ((vy.a as Function0<*>).invoke() as Number).toFloat() - oy
            } else {
                0.0f
            }
            // When both deltas are 0 there is no bounds update or invalidation, but the stored
            // values are still refreshed below.
            if (deltaX != 0.0f || deltaY != 0.0f) {
                val t = ti.a
                val ex = extra as v1.E_2
                val an = ex.E(t)
                val bn = ex.t().f(ex.n) as K0_2?
                if (bn != null) {
                    // An IllegalStateException from ex.k or setBoundsInScreen leaves the earlier
                    // screen bounds in place, and the invalidate still runs.
                    try {
                        val info = ex.o
                        if (info != null) {
                            val bounds: Rect = ex.k(bn)
                            info.a.setBoundsInScreen(bounds)
                        }
                    } catch (e: IllegalStateException) {
                        // bounds are left unchanged
                    }
                }
                ex.d.invalidate()
                val dx = ex.t().f(an) as K0_2?
                val layoutNode = dx?.a?.c
                if (layoutNode != null) {
                    if (hx != null) ex.q.i(an, hx)
                    if (vy != null) ex.r.i(an, vy)
                    ex.A(layoutNode)
                }
            }
            // Storing the current values makes the next call measure its delta from this one.
            if (hx != null) ti.c = (hx.a as Function0<*>).invoke() as Float?
            if (vy != null) ti.d = (vy.a as Function0<*>).invoke() as Float?
            Unit
        }
        28 -> {
            val l = (subject as v4.d_2).a
            val listener = extra as v4.b_2
            // The removal and the empty check run under the lock on l.c. l.d() runs only when this
            // listener was present and was the last one, so removing two listeners one at a time
            // calls it once.
            synchronized(l.c) {
                if (l.d.remove(listener) && l.d.isEmpty()) l.d()
            }
            Unit
        }
        else -> {
            val z = subject as J1.z_2
            val oc = extra as J0.j0_2<Any?>
            val selection = (oc.value as J1.z_2).b
            // oc.value is replaced unless D1.I_2.a matches z.b against the stored selection and
            // z.c equals the stored composition.
            if (D1.I_2.a(z.b, selection)) {
                val composition = (oc.value as J1.z_2).c
                if (z.c != composition) {
                    oc.value = z
                }
            } else {
                oc.value = z
            }
            Unit
        }
    }
}
