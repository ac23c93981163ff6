package hybridflow.menu

/**
 * One row of the hybrid-flow menu ("Submit", "View"): keyed by [label] in its list
 * (SelectorLambda kind 11), drawn as HybridFlowMenuRow, opened by MenuEntryNavigator.
 */
data class MenuEntry(val id: String, @JvmField val label: String, val icon: Int)
