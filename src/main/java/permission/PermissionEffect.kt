/*
 * Serves as a callback for one PermissionState. The constructor used fixes kind: the two-argument
 * form makes a DisposeAction(4, permissionState), and the other form recomputes status.
 */
package permission

import J0.M_2
import effects.DisposeAction

// kind 0: dispose handler for the DisposableEffect scope,
// otherwise: refreshes the status after a permission result
class PermissionEffect : (Any?) -> Any {
    val kind: Int
    val permissionState: PermissionState

    constructor(permissionState: PermissionState) {
        kind = 1
        this.permissionState = permissionState
    }

    constructor(permissionState: PermissionState, launcher: e.i_2) {
        kind = 0
        this.permissionState = permissionState
    }

    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                arg as M_2
                return DisposeAction(4, permissionState)
            }
            else -> {
                // The new status comes from computeStatus querying the system again, not from the
                // Boolean.
                arg as Boolean
                permissionState.status.value = permissionState.computeStatus()
                return Unit
            }
        }
    }
}
