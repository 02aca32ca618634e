/*
 * Tracks one Android permission's grant state in a holder created by J0.e_2.R, and computeStatus
 * can be rerun to refresh it.
 */
package permission

import J0.Z_2
import J0.q0_2
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils

class PermissionState constructor(val permission: String, val context: Context, val activity: Activity) {
    /**
     * computeStatus runs during construction. This works because the primary-constructor
     * properties are assigned before this initializer.
     */
    val status: q0_2<PermissionStatus> = J0.e_2.R(computeStatus(), Z_2.f)

    fun computeStatus(): PermissionStatus {
        if (f2.g_2.a(context, permission) == 0) {
            return Granted
        } else {
            val shouldShowRationale: Boolean
            // Before API 33, POST_NOTIFICATIONS always reports Denied(false). Other permissions
            // use e2.c_2 from API 32, e2.b_2 on 31 and e2.a_2 below.
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(
                    "android.permission.POST_NOTIFICATIONS",
                    permission
                )
            ) {
                shouldShowRationale = false
            } else if (Build.VERSION.SDK_INT >= 32) {
                shouldShowRationale = e2.c_2.a(activity, permission)
            } else if (Build.VERSION.SDK_INT == 31) {
                shouldShowRationale = e2.b_2.b(activity, permission)
            } else {
                shouldShowRationale = e2.a_2.c(activity, permission)
            }

            return Denied(shouldShowRationale)
        }
    }
}
