package permission

// kind 0: whether all permissions are granted, 1: the permissions that are not granted,
// otherwise: whether a rationale should be shown for any permission
class PermissionCheck(
        val holder: PermissionHolder,
        val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // True when every permission is granted, and also whenever revokedPermissions is
            // empty, whatever the individual statuses are.
            0 -> holder.permissions.all { it.status.value == Granted } ||
                    holder.revokedPermissions.value.isEmpty()
            // Keeps the order of holder.permissions.
            1 -> holder.permissions.filter { it.status.value != Granted }
            else -> holder.permissions.any {
                when (val status = it.status.value) {
                    Granted -> false
                    is Denied -> status.shouldShowRationale
                }
            }
        }
    }
}
