/*
 * Builds the navigation route for a tapped menu item from values captured at construction and
 * sends the NavController there. The route is chosen in one of three ways: the report status
 * builder when the detail route is requested, a hand-assembled URL with query parameters for items
 * described as "Male" or "Female", or the checklist item detail builder for every other item.
 */
package app.menu

import java.net.URLEncoder

import androidx.navigation.NavController
import app.di.AppRoutes
import app.di.ReportRoutes
import flow.AppFlow
import elmemex.coolplanet.data.dto.MenuItemData

class MenuItemNavigator(
    val title: String,
    val subtitle: String?,
    val useDetailRoute: Boolean,
    val navigator: NavController,
    val itemId: Int,
    val routeArg: String,
    val item: MenuItemData,
    val status: AppFlow?,
    val branchIds: List<String>?,
    val branchName: String?,
) : (MenuItemData) -> Unit {

    override fun invoke(menuItem: MenuItemData) {
        // The title and subtitle are joined with a pipe, so "Stock" and "Shelf 2" give "Stock |
        // Shelf 2".
        val safeTitle = "$title | $subtitle"

        if (useDetailRoute) {
            val route = ReportRoutes.buildBranchStatusRoute(itemId, routeArg, safeTitle, item.description, status)
            navigator.navigate(route)
        } else {
            val route = if (item.description == "Male" || item.description == "Female") {
                // URLEncoder uses form encoding, so spaces become "+" and the pipe becomes %7C,
                // turning "Stock | Shelf 2" into "Stock+%7C+Shelf+2" before it is placed in a path
                // segment.
                val encodedRoute = URLEncoder.encode(routeArg, "UTF-8")
                val encodedTitle = URLEncoder.encode(safeTitle, "UTF-8")
                val encodedBranchName = branchName?.let { URLEncoder.encode(it, "UTF-8") } ?: ""
                val encodedCategory = item.description?.let { URLEncoder.encode(it, "UTF-8") } ?: ""
                // Ids are joined with commas before encoding, so ["3", "7"] becomes "3%2C7", while
                // a null or empty list gives "" and the parameter is left out.
                val encodedBranchIds = branchIds?.joinToString(",")?.let { URLEncoder.encode(it, "UTF-8") } ?: ""

                val base = "user_select_checklist_item_detail/$itemId/$encodedRoute/$encodedTitle"
                val params = mutableListOf<String>()
                // In this branch the category is always present, because the description is either
                // "Male" or "Female".
                if (encodedCategory.isNotEmpty()) params.add("category=$encodedCategory")
                if (encodedBranchIds.isNotEmpty()) params.add("branchIds=$encodedBranchIds")
                if (encodedBranchName.isNotEmpty()) params.add("branchName=$encodedBranchName")

                // A full example is base?category=Male&branchIds=3%2C7&branchName=..., and with no
                // parameters the bare base path is used with no "?".
                if (params.isNotEmpty()) "$base?${params.joinToString("&")}" else base
            } else {
                AppRoutes.checklistItemDetail.checklistItemDetailRoute(
                    itemId, routeArg, safeTitle, item.description, branchIds, null, branchName
                )
            }
            navigator.navigate(route)
        }
    }
}
