package user

import app.notification.model.UserResponse

/**
 * The home header's user: the stored session's user.
 */
typealias UserData = UserResponse
