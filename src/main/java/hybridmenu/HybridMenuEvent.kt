package hybridmenu

/** A main-menu layer tile tapped by a user of both flows (MANAGER_USER_FLOW): navigateToHybridFlow opens its hybrid-flow menu. */
data class HybridMenuEvent(val menuId: Int, val title: String, val hasCategories: Boolean)
