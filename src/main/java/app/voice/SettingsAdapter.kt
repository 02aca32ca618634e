/*
 * Gathers many unrelated single-method callbacks in one class, and the constructor's variant picks
 * which branch c and e take. The companion object holds two helpers: a lazily allocated float
 * table shared through a static field, and a typeface builder that d and g both call. The i method
 * turns a settings JSON object into a g7.a_2, filling in defaults for missing keys and working out
 * an absolute expiry time. Most other overrides are no-ops or return fixed values.
 */
package app.voice

import B.Q0_2
import B.q_2
import B.s_2
import Db.p_2
import I1.B_2
import I1.G_2
import I1.v_2
import I1.z_2
import X.m_2
import X5.u_2
import android.graphics.Typeface
import android.hardware.camera2.CaptureResult
import android.util.Log
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.X2_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.d3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.j3_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.u3_2
import j6.y_2
import l3.A_2
import l3.F_2
import l3.o_2
import l3.r_2
import org.json.JSONException
import org.json.JSONObject
import s.i0_2

/**
 * Shared implementation of several small callbacks; members such as [c] and [e]
 * pick their behaviour from [variant].
 */
class SettingsAdapter(val variant: Int) : s_2, G_2, S6.f_2, n6.d_2, m_2, ka.g_2, g7.c_2, y_2, r_2 {

    companion object {
        /** Returns the shared 91-entry float table, allocating it on first use. */
        @JvmStatic
        fun sharedFloatBuffer(): FloatArray {
            // The array lives in the static field j0.s_2.s, so every caller shares and may write
            // the same instance; only the first call allocates it.
            var buffer = j0.s_2.s
            if (buffer == null) {
                buffer = FloatArray(91)
                j0.s_2.s = buffer
            }
            return buffer
        }

        @JvmStatic
        fun createTypeface(familyName: String?, weight: z_2, style: Int): Typeface {
            // Typeface.DEFAULT is returned only when v_2.a(style, 0) holds, weight is z_2.f and
            // the family name is null or empty; an empty name with another weight goes on to
            // Typeface.create("", 0).
            if (v_2.a(style, 0) && weight == z_2.f && (familyName == null || familyName.length == 0)) {
                return Typeface.DEFAULT
            }
            // The base face is DEFAULT for a null name, else the named family at style 0; weight.a
            // and v_2.a(style, 1) then fill the weight and italic arguments of Typeface.create.
            return Typeface.create(
                if (familyName == null) Typeface.DEFAULT else Typeface.create(familyName, 0),
                weight.a,
                v_2.a(style, 1)
            )
        }
    }

    override fun a(): Q0_2 {
        return Q0_2.b
    }

    override fun c(): Any? {
        // Each branch first calls get() on a holder and discards the result, then reads one value
        // and casts it; any variant outside 13 to 24, including 0, takes the else branch.
        return when (variant) {
            13 -> {
                h3_2.b.get()
                j3_2.a.a() as Boolean
            }
            14 -> {
                g3_2.b.get()
                i3_2.c.a() as Boolean
            }
            15 -> {
                s3_2.b.get()
                u3_2.b.a() as Boolean
            }
            16 -> {
                b3_2.b.get()
                d3_2.a.a() as Boolean
            }
            17 -> {
                V2_2.b.get()
                X2_2.c0.a() as String?
            }
            18 -> {
                V2_2.b.get()
                X2_2.F.a() as Long
            }
            19 -> {
                V2_2.b.get()
                X2_2.X.a() as Long
            }
            20 -> {
                V2_2.b.get()
                X2_2.e.a() as Long
            }
            21 -> {
                V2_2.b.get()
                X2_2.M.a() as Long
            }
            22 -> {
                V2_2.b.get()
                X2_2.j.a() as String?
            }
            23 -> {
                V2_2.b.get()
                X2_2.c.a() as Boolean
            }
            24 -> {
                V2_2.b.get()
                (X2_2.R.a() as Long).toInt()
            }
            else -> {
                j4_2.b.get()
                l4_2.c.a() as Boolean
            }
        }
    }

    override fun d(family: B_2, weight: z_2, style: Int): Typeface {
        // The family argument is ignored; because the name is non-empty, createTypeface never
        // returns DEFAULT here.
        return createTypeface("sans-serif", weight, style)
    }

    override fun e(container: i0_2): Any {
        // Variant 4 looks up M7.a_2 only for the cast and returns a fresh M7.b_2(0); every other
        // variant passes three looked-up dependencies to S7.c_2 in that order.
        return when (variant) {
            4 -> {
                container.c(M7.a_2::class.java) as M7.a_2
                M7.b_2(0)
            }
            else -> {
                val first = container.c(S7.e_2::class.java) as S7.e_2
                val second = container.c(M7.d_2::class.java) as M7.d_2
                val third = container.c(M7.f_2::class.java) as M7.f_2
                S7.c_2(first, second, third)
            }
        }
    }

    override fun f() {
    }

    override fun g(style: Int, weight: z_2): Typeface {
        // With a null name, style passing v_2.a(style, 0) and weight z_2.f, this yields
        // Typeface.DEFAULT.
        return createTypeface(null, weight, style)
    }

    override fun getTimestamp(): Long {
        return -1L
    }

    @Throws(JSONException::class)
    override fun i(timeProvider: u_2, json: JSONObject): g7.a_2 {
        // The version is read but its value is discarded.
        json.optInt("settings_version", 0)
        // Missing keys fall back to defaults: a 3600-second cache, 10.0 uploads per minute,
        // backoff base 1.2 and 60-second steps.
        val cacheDuration = json.optInt("cache_duration", 3600)
        val uploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val backoffStepDurationSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        val sessionData: p_2
        // Without "session", an empty JSONObject is queried, so the limit becomes 8; the second
        // p_2 argument is 4 in both branches.
        if (json.has("session")) {
            val maxCustomExceptionEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8)
            sessionData = p_2(maxCustomExceptionEvents, 4)
        } else {
            val maxCustomExceptionEvents = JSONObject().optInt("max_custom_exception_events", 8)
            sessionData = p_2(maxCustomExceptionEvents, 4)
        }
        // Unlike the optional keys above, getJSONObject throws JSONException when "features" is
        // absent; the flags default to true, false and false.
        val features = json.getJSONObject("features")
        val collectReports = features.optBoolean("collect_reports", true)
        val collectAnrs = features.optBoolean("collect_anrs", false)
        val collectBuildIds = features.optBoolean("collect_build_ids", false)
        val featureFlags = a3.k_2(collectReports, collectAnrs, collectBuildIds)
        // A present expires_at is used as-is; otherwise, with the default 3600, expiry is
        // 3,600,000 ms after now, and 1000L keeps the product in Long.
        val expiresAt = if (json.has("expires_at")) json.optLong("expires_at") else cacheDuration * 1000L + System.currentTimeMillis()
        return g7.a_2(expiresAt, sessionData, featureFlags, uploadRatePerMinute, backoffBase, backoffStepDurationSeconds)
    }

    override fun j(): B.p_2 {
        return B.p_2.UNKNOWN
    }

    override fun k(value: A.j) {
    }

    override fun m(id: Int, type: Int): F_2 {
        // Returns a new o_2 on every call, ignoring id and type.
        return o_2()
    }

    override fun n(): B.r_2 {
        return B.r_2.UNKNOWN
    }

    override fun o(value: X.h_2) {
    }

    override fun p(): Int {
        return 1
    }

    override fun q() {
    }

    override fun r(): CaptureResult? {
        return null
    }

    override fun s(value: A_2) {
    }

    override fun t(): q_2 {
        return q_2.UNKNOWN
    }

    override fun u(exception: Exception) {
        // The failure is only logged and is not rethrown.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exception)
    }

    override fun x(value: X.i_2) {
    }
}
