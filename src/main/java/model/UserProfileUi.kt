package model

/**
 * The environment screen's data: the environments the user may pick and the active one.
 */
data class UserProfileUi(
    val userId: Int,
    val items: List<EnvironmentItem>,
    val selected: EnvironmentItem
)
