/*
 * Renders one lazy-list row for a given index, in one of two forms chosen by which public
 * constructor built the object. Both constructors pass through the private primary constructor,
 * storing the list untyped together with a variant number (0 for MenuItemData, 1 for MenuEntry).
 * invoke casts the items and extra back according to that number. Each branch uses remember to
 * hold its navigation callback, so the same callback object is reused across recompositions until
 * one of the listed inputs changes. It then hands the callback to that branch's row composable.
 */
package app.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import androidx.navigation.NavController
import hybridflow.menu.MenuEntry
import elmemex.coolplanet.ui.features.hybridflow.HybridFlowMenuRow
import app.menu.entries.MenuEntryNavigator
import flow.AppFlow
import elmemex.coolplanet.data.dto.MenuItemData

/**
 * The variant number must match the runtime types of items and extra, or the casts in invoke
 * throw. This is why only the typed secondary constructors are public.
 */
class MenuItemsContent private constructor(
    val variant: Int,
    val items: List<*>,
    val title: String,
    val useDetailRoute: Boolean,
    val navigator: NavController,
    val itemId: Int,
    val subtitle: String,
    val extra: Any?,
    val branchIds: List<String>?,
    val branchName: String?,
) {
    /**
     * Variant 0: extra holds the optional AppFlow status.
     */
    constructor(
        items: List<MenuItemData>,
        title: String,
        useDetailRoute: Boolean,
        navigator: NavController,
        itemId: Int,
        subtitle: String,
        extra: AppFlow?,
        branchIds: List<String>?,
        branchName: String?,
    ) : this(0, items, title, useDetailRoute, navigator, itemId, subtitle, extra, branchIds, branchName)

    /**
     * Variant 1: extra is an optional String. Note that the parameter order differs from the other
     * constructor: title comes after itemId, and branchName comes before branchIds.
     */
    constructor(
        items: List<MenuEntry>,
        useDetailRoute: Boolean,
        navigator: NavController,
        itemId: Int,
        title: String,
        subtitle: String,
        branchName: String?,
        branchIds: List<String>?,
        extra: String?,
    ) : this(1, items, title, useDetailRoute, navigator, itemId, subtitle, extra, branchIds, branchName)

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        when (variant) {
            0 -> {
                // index must fall within items, since the list is read directly with no bounds
                // check.
                val original = items[index] as MenuItemData
                val description = original.description
                val menuItem = original.copy(description = description)
                val status = extra as AppFlow?
                val callback = remember(
                    title, description, useDetailRoute, navigator, itemId, subtitle, original, status, branchIds,
                    branchName,
                ) {
                    // The arguments are positional, so the navigator's subtitle is this item's
                    // description and its routeArg is this object's subtitle.
                    MenuItemNavigator(
                        title,
                        description,
                        useDetailRoute,
                        navigator,
                        itemId,
                        subtitle,
                        original,
                        status,
                        branchIds,
                        branchName,
                    )
                }

                MenuItemRow(menuItem, callback)
            }

            else -> {
                val entry = items[index] as MenuEntry
                // extra is one of the keys, so changing the String passed to the variant 1
                // constructor rebuilds the callback.
                val callback = remember(
                    entry, useDetailRoute, navigator, itemId, title, subtitle, branchName, branchIds, extra,
                ) {
                    MenuEntryNavigator(
                        entry,
                        useDetailRoute,
                        navigator,
                        itemId,
                        title,
                        subtitle,
                        branchName,
                        branchIds,
                        extra as String?,
                    )
                }

                HybridFlowMenuRow(entry.label, entry.icon, callback)
            }
        }
    }
}
