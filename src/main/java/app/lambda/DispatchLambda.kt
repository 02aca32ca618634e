/*
 * Implements a two-argument function whose behaviour is fixed at construction by an integer code.
 * invoke switches on kind, casts both arguments and the captured value to the types that branch
 * expects, and returns that branch's result. The branches share no state; each reads or changes
 * only its own captured object. Kind 3 calls back into another DispatchLambda held as its captured
 * value, so instances can be chained. Any kind other than 0 to 21 falls to the final branch.
 */
package app.lambda

import Y5.u7_2

import Z5.H3_2

import android.app.Application
import android.content.Context
import android.graphics.RectF

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Shared Function2 implementation: [kind] selects which body runs, [captured] is the value that body works on.
class DispatchLambda(val kind: Int, val captured: Any?) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Each branch casts p1, p2 and captured without checks, so pairing a kind with the wrong
     * argument types or captured object throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION", "RedundantCast")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val windowSizeClass = (p1 as Q1.j)
                val density = (p2 as Q1.a_2)
                val sheetState = (captured as h1_2)
                val anchors = d1_2(Q1.a_2.g(density.a).toFloat(), sheetState, windowSizeClass.a)
                val offsetLookup = e0_2()
                // Invoking the anchor builder fills offsetLookup.a; that one map is both wrapped
                // as the returned anchors and used below to test which values have a position.
                anchors.invoke(offsetLookup)
                val anchorMap = offsetLookup.a
                val draggableAnchors = P0_2(anchorMap)
                val anchoredState = sheetState.b
                val hasAnchors = (anchoredState.f().a as Map<*, *>).size > 0
                var target = (anchoredState.g as J0.q0_2).value as i1_2

                // Keep the current value only while no anchors exist yet and the new anchors contain it.
                if (hasAnchors || !anchorMap.containsKey(target)) {
                    // The fallback comes from the ordinal of h's value. Ordinal 0 gives Hidden; 1
                    // or 2 gives HalfExpanded if anchored, else Expanded if anchored, else Hidden;
                    // any other ordinal throws. For example, ordinal 2 with anchors only for
                    // Hidden and Expanded yields Expanded.
                    val ordinal = ((anchoredState.h as J0.J_2).value as i1_2).ordinal
                    target = i1_2.Hidden
                    if (ordinal != 0) {
                        if (ordinal != 1 && ordinal != 2) {
                            throw Lb.v_2(12)
                        }
                        if (anchorMap.containsKey(i1_2.HalfExpanded)) {
                            target = i1_2.HalfExpanded
                        } else if (anchorMap.containsKey(i1_2.Expanded)) {
                            target = i1_2.Expanded
                        }
                    }
                }
                return Pair(draggableAnchors, target)
            }
            1 -> {
                val previousValue = p1 as c0_2
                val nextValue = p2 as c0_2
                O1_2.a
                // Moving to or from DismissedToEnd gives StartToEnd, and moving to or from
                // DismissedToStart gives EndToStart. Default to Default, or a jump between the two
                // dismissed values, gives null.
                val direction = when {
                    previousValue == nextValue && previousValue == c0_2.Default -> null
                    previousValue == nextValue && previousValue == c0_2.DismissedToEnd -> Z_2.StartToEnd
                    previousValue == nextValue && previousValue == c0_2.DismissedToStart -> Z_2.EndToStart
                    previousValue == c0_2.Default && nextValue == c0_2.DismissedToEnd -> Z_2.StartToEnd
                    previousValue == c0_2.Default && nextValue == c0_2.DismissedToStart -> Z_2.EndToStart
                    previousValue == c0_2.DismissedToEnd && nextValue == c0_2.Default -> Z_2.StartToEnd
                    previousValue == c0_2.DismissedToStart && nextValue == c0_2.Default -> Z_2.EndToStart
                    else -> null
                }
                // The non-null assertion throws NullPointerException for every null direction
                // above, so the captured function only ever receives a real direction.
                return (captured as Function1<Any?, Any?>).invoke(direction!!) as F0_2
            }
            2 -> {
                val currentRect = (p1 as RectF)
                val targetRect = (p2 as RectF)
                val currentBounds = c1.L_2.E(currentRect)
                val targetBounds = c1.L_2.E(targetRect)
                // A value of 5 in the captured object's a field hands the test to currentBounds.f;
                // any other value checks only the current bounds' center against the target.
                val containsCurrent = when ((captured as A0.s_2).a) {
                    5 -> {
                        currentBounds.f(targetBounds)
                    }
                    else -> {
                        val center = currentBounds.a()
                        // The center's d coordinate must lie in [a, c) and its e coordinate in [b,
                        // d). A center exactly on the upper edge therefore counts as outside.
                        b1.c_2.d(center) >= targetBounds.a &&
                        b1.c_2.d(center) < targetBounds.c &&
                        b1.c_2.e(center) >= targetBounds.b &&
                        b1.c_2.e(center) < targetBounds.d
                    }
                }
                return containsCurrent
            }
            3 -> {
                val key = p1 as String
                val values = p2 as List<String>
                R9.t_2.a
                // Content-Length and Content-Type are never forwarded. Every other header reaches
                // the captured DispatchLambda, either once per value or once with all its values
                // joined.
                if (!"Content-Length".equals(key) && !"Content-Type".equals(key)) {
                    val emitSeparately = E9.l_2.a.contains(key)
                    val target = captured as DispatchLambda
                    if (emitSeparately) {
                        for (value in values) {
                            target.invoke(key, value)
                        }
                    } else {
                        // Cookie values are joined with "; " and all others with ",". For example,
                        // ["a", "b"] becomes "a; b" for Cookie and "a,b" otherwise.
                        val separator = if ("Cookie".equals(key)) "; " else ","
                        target.invoke(key, values.joinToString(separator))
                    }
                }
                return Unit
            }
            4 -> {
                val name = p1 as String
                val value = p2 as String
                R9.t_2.a
                // Only Content-Length is dropped here, whereas kind 3 also drops Content-Type.
                if (!name.equals("Content-Length")) {
                    val builder = (captured as g8.g_2).c as B.B0_2
                    // Both mc.d_2 calls run before builder.a, so if either throws, nothing is
                    // added to the builder.
                    mc.d_2.a(name)
                    mc.d_2.b(value, name)
                    builder.a(name, value)
                }
                return Unit
            }
            5 -> {
                val composer = (p1 as J0.o_2)
                val flags = (p2 as Number).toInt()

                // The body is skipped only when the low two bits of flags equal 2 and y() is true;
                // O() runs instead. Flags 6 (low bits 2) can skip, while flags 7 (low bits 3)
                // always runs the body.
                if ((flags and 3) != 2 || !(composer as J0.t_2).y()) {
                    // The modifier is tagged "indicatorRipple", wrapped by H3_2.a with a value
                    // read from the composer, then combined with the captured object and the
                    // ripple before it reaches p0.p_2.a.
                    val indicatorModifier = androidx.compose.ui.layout.a_2.c(V0.m_2.a, "indicatorRipple")
                    I0.l_2.a
                    val clippedModifier = H3_2.a(indicatorModifier, G0.W0_2.a(composer, 5))
                    val ripple = G0.N0_2.a(0f, composer, 0, 7)
                    p0.p_2.a(
                        androidx.compose.foundation.d_2.a(
                            clippedModifier,
                            captured as H0.e_2,
                            ripple
                        ),
                        composer,
                        0
                    )
                } else {
                    (composer as J0.t_2).O()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as J0.o_2
                val flags = (p2 as Number).toInt()

                // Uses the same skip rule as kind 5 with the branches swapped. Otherwise, the
                // captured value goes to A together with composerImpl.m().
                if ((flags and 3) == 2 && (composer as J0.t_2).y()) {
                    (composer as J0.t_2).O()
                } else {
                    val composerImpl = composer as J0.t_2
                    composerImpl.A(captured as J0.c0_2, composerImpl.m(), Unit, false)
                }
                return Unit
            }
            7 -> {
                val earlyCancelledObjects = (p1 as Set<*>)
                val metadata = (p2 as T0.f_2)
                val coroutineHost = captured as J0.I0_2
                var blockedContinuation: Lb.k_2<Unit>? = null

                // The host's b object guards the state read, the additions to g, and the x() call.
                // All of them happen inside one lock.
                synchronized(coroutineHost.b) {
                    // Objects are recorded only while the state compares at or above Idle. Below
                    // that, the whole set is ignored and nothing is resumed.
                    if ((coroutineHost.r.value as J0.C0).compareTo(J0.C0.Idle) >= 0) {
                        val finalObjects = coroutineHost.g

                        // An L0.f_2 set is walked through its arrays directly. In array a, each
                        // 64-bit word covers eight slots, one byte per slot; array b holds the
                        // element for slot groupIndex * 8 + bitIndex.
                        if (earlyCancelledObjects is L0.f_2) {
                            val array = earlyCancelledObjects.a
                            val elements = array.b
                            val bitmask = array.a
                            val lastGroupIndex = bitmask.size - 2

                            if (lastGroupIndex >= 0) {
                                var groupIndex = 0
                                while (true) {
                                    var bitGroup = bitmask[groupIndex]
                                    // A group whose masked word equals the high-bit-per-byte
                                    // constant is skipped without reading any of its slots.
                                    if (bitGroup and bitGroup.inv().shl(7) and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                        // Reads 8 slots per group except the last, where it reads
                                        // 7. Below lastGroupIndex the difference is negative, its
                                        // inverse non-negative, and the shift gives 0. At the last
                                        // group, 0 inverts to -1 and the shift gives 1.
                                        val bitCount = 8 - (groupIndex - lastGroupIndex).inv().ushr(31)
                                        for (bitIndex in 0 until bitCount) {
                                            // Only a low byte below 0x80 makes the slot's element
                                            // get read. The shift below then brings the next
                                            // slot's byte to the bottom.
                                            if ((bitGroup and 0xFFL) < 0x80L) {
                                                val element = elements[(groupIndex shl 3) + bitIndex]
                                                // T0.v_2 objects are kept only when d(1) returns
                                                // true; every other object is kept.
                                                if (element !is T0.v_2 || element.d(1)) {
                                                    finalObjects.a(element)
                                                }
                                            }
                                            bitGroup = bitGroup shr 8
                                        }
                                        // Only the last group reads fewer than 8 slots, so the
                                        // walk ends there.
                                        if (bitCount != 8) break
                                    }
                                    if (groupIndex == lastGroupIndex) break
                                    groupIndex++
                                }
                            }
                        } else {
                            for (obj in (earlyCancelledObjects)) {
                                if (obj !is T0.v_2 || obj.d(1)) {
                                    finalObjects.a(obj)
                                }
                            }
                        }
                        blockedContinuation = coroutineHost.x()
                    }
                }

                // The continuation is resumed after the synchronized block, so the code it runs
                // never executes while b is held. A null result skips the resume.
                blockedContinuation?.resumeWith(Result.success(Unit))
                return Unit
            }
            8 -> {
                val derivedStateObjects = (p1 as Set<*>)
                val metadata = (p2 as T0.f_2)
                // Walks the slots the same way as kind 7, but stops at the first object that is
                // not a T0.v_2 or whose d(4) is true.
                val hasInvalidationObjects = when (derivedStateObjects) {
                    is L0.f_2 -> {
                        val array = derivedStateObjects.a
                        val elements = array.b
                        val bitmask = array.a
                        val lastGroupIndex = bitmask.size - 2
                        if (lastGroupIndex >= 0) {
                            var hasMatches = false
                            var groupIndex = 0
                            while (groupIndex <= lastGroupIndex) {
                                var bitGroup = bitmask[groupIndex]
                                if (bitGroup and bitGroup.inv().shl(7) and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                    val bitCount = 8 - (groupIndex - lastGroupIndex).inv().ushr(31)
                                    for (bitIndex in 0 until bitCount) {
                                        if ((bitGroup and 0xFFL) < 0x80L) {
                                            val obj = elements[(groupIndex shl 3) + bitIndex]
                                            if (obj !is T0.v_2 || obj.d(4)) {
                                                hasMatches = true
                                                // This break leaves only the inner loop; the
                                                // hasMatches test below ends the group loop.
                                                break
                                            }
                                        }
                                        bitGroup = bitGroup shr 8
                                    }
                                    if (bitCount != 8 || hasMatches) break
                                }
                                if (groupIndex != lastGroupIndex) groupIndex++ else break
                            }
                            hasMatches
                        } else false
                    }
                    else -> {
                        var hasStateRead = false
                        for (obj in derivedStateObjects) {
                            if (obj !is T0.v_2 || obj.d(4)) {
                                hasStateRead = true
                                break
                            }
                        }
                        hasStateRead
                    }
                }

                // When any object matches, the whole set is passed to o, not just the matching
                // objects.
                if (hasInvalidationObjects) {
                    (captured as Nb.e_2).o(derivedStateObjects)
                }
                return Unit
            }
            9 -> {
                val emittedCount = (p1 as Number).toInt()
                val nextContext = (p2 as ka.f_2)
                val nextKey = nextContext.key
                // The captured object's b is asked for the element under nextContext's key, so the
                // two can be compared.
                val expectedContext = (captured as Pb.A_2).b.L(nextKey)

                // Only elements under the Lb.B_2.b key get the job check; every other key must
                // equal the expected element.
                if (nextKey == Lb.B_2.b) {
                    val expectedJob = expectedContext as Lb.l0_2?
                    var emittedJob: Lb.l0_2? = nextContext as Lb.l0_2
                    // Walk up to the first parent that is the expected job or not a scope-internal job.
                    while (true) {
                        if (emittedJob == null) {
                            break
                        }
                        if (emittedJob == expectedJob || emittedJob !is Qb.r_2) {
                            break
                        }
                        emittedJob = emittedJob.parent
                    }
                    // After the walk, emittedJob is null, the expected job, or the first ancestor
                    // that is not a Qb.r_2. Anything other than the expected job throws.
                    if (emittedJob != expectedJob) {
                        throw IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emittedJob + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString())
                    }
                    // A matching job raises the count only when an expected job exists. Two null
                    // jobs leave the count unchanged.
                    return if (expectedJob != null) emittedCount + 1 else emittedCount
                }

                // A mismatch returns Int.MIN_VALUE instead of a count. A match adds one, so 3
                // becomes 4.
                return if (nextContext != expectedContext) Int.MIN_VALUE else emittedCount + 1
            }
            10 -> {
                val key = p1 as String
                val values = p2 as List<String>
                (captured as R9.E_2).i.j0(key, values)
                return Unit
            }
            11 -> {
                val invalidatedObjects = (p1 as Set<*>)
                val metadata = (p2 as T0.f_2)
                val hostContext = captured as T0.s_2
                val contextReference = hostContext.b

                // Merges the new set into the reference with a compare-and-set retry. Null stores
                // the set itself; a stored Set is merged through ha.o_2.i; a stored List goes
                // through ha.n_2.X. If another thread changes the reference in between, the loop
                // re-reads and tries again.
                while (true) {
                    val previousObjects = contextReference.get()

                    val newObjects = when (previousObjects) {
                        null -> invalidatedObjects
                        is Set<*> -> ha.o_2.i(arrayOf(previousObjects, invalidatedObjects))
                        is List<*> -> ha.n_2.X(previousObjects, Y5.l0_2.d(invalidatedObjects))
                        else -> {
                            // Any other stored type ends in a thrown NullPointerException, so the
                            // loop never continues with it.
                            J0.e_2.B("Unexpected notification")
                            throw NullPointerException()
                        }
                    }

                    if (contextReference.compareAndSet(previousObjects, newObjects)) break
                    if (contextReference.get() !== previousObjects) continue
                }

                // The host's a function is called only when T0.s_2.a accepts the host. It receives
                // an Ac.a_2 built from 27 and the host.
                if (T0.s_2.a(hostContext)) {
                    val emitType = Ac.a_2(27, hostContext)
                    (hostContext.a as Function1<Any?, Any?>).invoke(emitType)
                }
                return Unit
            }
            12 -> {
                val previousSlots = (p1 as V0.p_2)
                val nextSlots = (p2 as V0.n_2)
                // A V0.j is replaced by what its b function returns for (V0.m_2.a, composer, 0),
                // passed through V0.a_2.c. Any other value is used as it is, and the result is
                // joined onto previousSlots with R.
                val finalSlots = if (nextSlots is V0.j) {
                    val factory = nextSlots.b
                    val composer = captured as J0.o_2
                    V0.a_2.c(
                        composer,
                        (factory as Function3<Any?, Any?, Any?, Any?>).invoke(V0.m_2.a, composer, 0) as V0.p_2
                    )
                } else nextSlots

                return previousSlots.R(finalSlots)
            }
            13 -> {
                val name = p1 as String
                val values = p2 as List<String>
                (captured as Ja.b_2).j0(name, values)
                return Unit
            }
            14 -> {
                val previousPhase = (p1 as i0.w_2)
                val nextPhase = (p2 as i0.w_2)
                // Returns true only when both phases are PostExit and the captured a.d is false.
                return if (previousPhase == i0.w_2.PostExit && nextPhase == i0.w_2.PostExit) {
                    !(captured as i0.G_2).a.d
                } else false
            }
            15 -> {
                val popupContent = (p1 as o1.q_2)
                val maxSize = (p2 as Number).toFloat()
                // a() runs first; then maxSize is written into the shared FloatRef, where holders
                // of that reference can read it.
                popupContent.a()
                (captured as Ref.FloatRef).element = maxSize
                return Unit
            }
            16 -> {
                val currentZeta = (p1 as Number).toFloat()
                val newTarget = (p2 as Number).toFloat()
                val captureDelayAfterInteraction = captured as m0.y0_2
                // Starts a m0.w0_2 block built from both floats through Lb.G_2.y on x0(). It
                // returns true at once, without waiting for that block.
                Lb.G_2.y(
                    captureDelayAfterInteraction.x0(),
                    null,
                    null,
                    m0.w0_2(captureDelayAfterInteraction, currentZeta, newTarget, null),
                    3
                )
                return true
            }
            17 -> {
                val initialSize = (p1 as Q1.j)
                val constraints = (p2 as Q1.k_2)
                // Only the low 32 bits of initialSize.a are used. For example, 0x0000000A00000014
                // gives 20. The result is paired with 0 by u7_2.a.
                val contentSize = (captured as V0.f_2).a(0, (initialSize.a and 0xFFFFFFFFL).toInt())
                return Q1.h_2(u7_2.a(0, contentSize))
            }
            18 -> {
                val initialSize = (p1 as Q1.j)
                val constraints = (p2 as Q1.k_2)
                // Unlike kind 17, the full 64-bit initialSize.a and the constraints both reach the
                // captured a, preceded by 0L.
                val deltaSize = (captured as V0.c_2).a(0L, initialSize.a, constraints)
                return Q1.h_2(deltaSize)
            }
            19 -> {
                val nextPredictiveBack = (p1 as c1.r_2)
                val nextSwipe = (p2 as f1.b_2)
                val captureRegisterPredictiveBackAnimations = (captured as u1.a0_2)
                // When l.F() is true, the work runs through the snapshot observer with the
                // captured object as scope, and C is cleared afterwards. Otherwise only C is set
                // to true.
                if (captureRegisterPredictiveBackAnimations.l.F()) {
                    val snapshotObserver = (u1.G_2.a(captureRegisterPredictiveBackAnimations.l) as v1.t_2).snapshotObserver
                    u1.a0_2.F
                    snapshotObserver.a(
                        captureRegisterPredictiveBackAnimations,
                        u1.e_2.h,
                        H7.M_2(captureRegisterPredictiveBackAnimations, nextPredictiveBack, nextSwipe, 8)
                    )
                    captureRegisterPredictiveBackAnimations.C = false
                } else {
                    captureRegisterPredictiveBackAnimations.C = true
                }
                return Unit
            }
            20 -> {
                val composer = p1 as J0.o_2
                val flags = (p2 as Number).toInt()

                // Uses the same skip rule as kind 5: the captured a runs with the composer and 0
                // unless the low two bits of flags are 2 and y() is true.
                if ((flags and 3) != 2 || !(composer as J0.t_2).y()) {
                    (captured as v1.a_2).a(composer, 0)
                } else {
                    (composer as J0.t_2).O()
                }
                return Unit
            }
            21 -> {
                val layoutCoordinates = p1 as o1.q_2
                // Only the a field of the second argument reaches the captured e; the first
                // argument is just cast.
                val containerSize = (p2 as b1.c_2).a
                (captured as w0.l0_2).e(containerSize)
                return Unit
            }
            else -> {
                val androidApp = p1 as Oc.a_2
                val lastSession = p2 as Lc.a_2
                // Returns the captured object after checking that it is an Application. Both
                // arguments are only cast, so wrong types throw ClassCastException first.
                return captured as Context as Application
            }
        }
    }
}
