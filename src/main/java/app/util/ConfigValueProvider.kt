/*
 * Implements nine callback interfaces in one class, and the integer id chosen at construction
 * decides which value c() returns. c() reads one typed setting from Google Play services
 * measurement classes: it calls get() on one holder and then reads and casts the value from
 * another. The other overrides give fixed answers, compare two numbers, read a clock, log a
 * message, or, in p(), send one blocking binder transaction to a remote service. A static helper
 * builds a U3.m_2 with a freshly generated id.
 */
package app.util

import U3.D_2
import Y5.y5_2
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import com.google.android.gms.internal.measurement.E3_2
import com.google.android.gms.internal.measurement.G3_2
import com.google.android.gms.internal.measurement.K3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.M3_2
import com.google.android.gms.internal.measurement.N3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.Y3
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.v3_2
import j6.y_2
import s.i0_2
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ConfigValueProvider : ka.g_2, H3.h_2, S6.f_2, P5.e_2, E5.m_2, j6.e_2, y_2, s5.a_2, J9.f_2 {
    /**
     * Selects the branch that c() takes. The storage-manager constructor sets it to 27, which
     * falls to c()'s else branch.
     */
    @JvmField
    val id: Int

    constructor(id: Int) {
        this.id = id
    }

    constructor(id: Int, extra: Any?) {
        this.id = id
    }

    constructor(storageManager: wb.o_2) {
        id = 27
        wb.l_2.d
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    companion object {
        @JvmField
        var instance: ConfigValueProvider? = null

        @JvmStatic
        fun createEntry(
            context: Context?,
            destination: D_2,
            arguments: Bundle?,
            hostLifecycleState: M2.n_2,
            provider: U3.u_2?
        ): U3.m_2 {
            // Each call draws a new random UUID, so two entries built from the same destination
            // and arguments still get different ids.
            val entryId = UUID.randomUUID().toString()
            return U3.m_2(context, destination, arguments, hostLifecycleState, provider, entryId, null)
        }
    }

    override fun K(key: String?, value: String?): String? {
        return null
    }

    /**
     * A nonzero first value sets c to -1 and skips the second lookup. Only when it is zero is k()
     * queried with true, and a nonzero result then sets c to 1. For example, a = 3 gives c = -1
     * with b never read, and a = 0 with b = 5 gives c = 1. If both are zero, c keeps whatever
     * P5.d_2 starts with.
     */
    override fun b(context: Context, name: String, versions: P5.c_2): P5.d_2 {
        val result = P5.d_2()
        result.a = versions.b(context, name)
        if (result.a != 0) {
            result.c = -1
        } else {
            result.b = versions.k(context, name, true)
            if (result.b != 0) {
                result.c = 1
            }
        }
        return result
    }

    override fun c(): Any? {
        // Ids 14 to 25 each have their own branch, and every other id, including 27, uses the else
        // branch. Each cast throws ClassCastException if the stored value has a different type.
        when (id) {
            14 -> {
                c4_2.b.get()
                return e4_2.g.a() as Boolean
            }
            15 -> {
                K3_2.b.get()
                return M3_2.b.a() as Boolean
            }
            16 -> {
                E3_2.b.get()
                return G3_2.a.a() as Boolean
            }
            17 -> {
                V2_2.b.get()
                // toInt() keeps only the low 32 bits, so a Long outside the Int range wraps.
                return (X2_2.p.a() as Long).toInt()
            }
            18 -> {
                V2_2.b.get()
                return X2_2.P.a() as Long
            }
            19 -> {
                V2_2.b.get()
                return X2_2.y.a() as Long
            }
            20 -> {
                W3_2.b.get()
                return Y3.f.a() as String?
            }
            21 -> {
                V2_2.b.get()
                return X2_2.L.a() as Long
            }
            22 -> {
                V2_2.b.get()
                return X2_2.G.a() as String?
            }
            23 -> {
                V2_2.b.get()
                return X2_2.f.a() as String?
            }
            24 -> {
                t3_2.b.get()
                return v3_2.c.a() as Boolean
            }
            25 -> {
                j4_2.b.get()
                return l4_2.b.a() as Boolean
            }
            else -> {
                L3_2.b.get()
                return N3_2.b.a() as Boolean
            }
        }
    }

    override fun d(format: R2.s_2): Int {
        return 1
    }

    override fun e(container: i0_2): Any {
        val set = container.n(S6.t_2.a(L7.b_2::class.java))
        return L7.c_2(set)
    }

    override fun g(format: R2.s_2): H3.j {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun h(): Long {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and wall-clock
        // changes do not affect it, so the difference between two reads measures elapsed time.
        return SystemClock.elapsedRealtime()
    }

    override fun j(format: R2.s_2): Boolean {
        return false
    }

    override fun p(client: Any?, taskSource: Any?) {
        // Both arguments are cast without a check, so a wrong type fails with ClassCastException
        // before any parcel is obtained.
        val apiClient: F5.e_2 = client as R5.b_2
        val completionSource = taskSource as n6.h_2
        val service = apiClient.t() as R5.c_2
        val callback = R5.f_2(completionSource)
        val data = Parcel.obtain()
        // The interface token must be written first so that the receiving binder can confirm the
        // call is meant for this interface.
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        R5.a_2.a
        data.writeInt(1)
        y5_2.l(y5_2.k(20293, data), data)
        // The callback is sent as a binder, which lets the remote side call back into this process
        // after the transaction.
        data.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        try {
            // Code 1 with flags 0 is a blocking call. readException rethrows any exception that
            // the service wrote into the reply.
            service.a.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    override fun t(message: String) {
        val logger = z9.c_2.a
        // Logs at INFO level under a fixed tag.
        z9.c_2.a(z9.b_2.INFO, "KtorLog", null, message)
    }
}
