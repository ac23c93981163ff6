/*
 * Supplies the app's branding and its home-screen menu. getThemeForCompany takes no input and
 * returns one fixed CompanyTheme. getHomeItemsForCompany starts from a base item list and drops
 * items the user's effective modules do not enable. Neither function keeps state, so they can be
 * called in any order.
 */
package elmemex.coolplanet.data.dto

import androidx.compose.ui.graphics.Color
import theme.AppColors
import elmemex.coolplanet.R

/**
 * Colours and artwork of the company's branding; the light variants are for dark backgrounds.
 */
data class CompanyTheme(
    val primaryColor: Color,
    val onPrimary: Color,
    val secondary: Color,
    val onSecondary: Color,
    val splashLogoResId: Int,
    val splashLogoLightResId: Int,
    val topBarLogoResId: Int,
    val topBarLogoLightResId: Int,
    val loginBackgroundResId: Int,
    val innerPageBackgroundDrawableRes: Int,
    val innerPageBackgroundLightResId: Int
)

fun getHomeItemsForCompany(user: UserDto?): List<HomeItemData> {
    val baseItems = listOf(
        HomeItemData(1, "Checklists", R.drawable.checklist_home_bg),
    )
    /**
     * A null user falls back to ModulesDto(false, false), so signed-out callers get the same
     * filtering as a user whose modules come out false.
     */
    val modules = user?.getEffectiveModules() ?: ModulesDto(false, false)
    val groupRoles = user?.groups?.map { it.groupName } ?: emptyList()
    val groupRolesLastActionCodeMap = mapOf(
        "Super Admin" to listOf(
            "USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"
            , "MANUAL_SYNC"
        ),
        "Admin" to listOf(
            "USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"
            , "MANUAL_SYNC"
        ),
        "Manager" to listOf(
            "USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"
        ),
        "Senior Manager" to listOf(
            "USER_APPROVAL_LIST", "USER_PROFILE_VIEW", "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"
        ),
        "Floor Supervisor" to listOf(
            "MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"
        ),
        "Supervisor" to listOf(
            "MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"
        ),
        "Backoffice User" to emptyList(),
    )
    /**
     * Matching is by title text, so renaming "Checklists" in the base list would silently stop it
     * being filtered. Comparing with true hides the item unless the flag is exactly true; if
     * checklist is false the result is an empty list. Titles with no case are always kept.
     */
    return baseItems.filter { item ->
        when (item.title) {
            "Checklists" -> modules.checklist == true
            else -> true
        }
    }
}

/**
 * Each light resource id reuses the same drawable as its normal counterpart, so dark and light
 * backgrounds show identical artwork.
 */
fun getThemeForCompany(): CompanyTheme {
    return CompanyTheme(
        primaryColor = AppColors.primary,
        onPrimary = Color.White,
        secondary = AppColors.secondary,
        onSecondary = Color.Black,
        splashLogoResId = R.drawable.cool_planet_app_logo,
        splashLogoLightResId = R.drawable.cool_planet_app_logo,
        topBarLogoResId = R.drawable.cool_planet_top_bar_logo,
        topBarLogoLightResId = R.drawable.cool_planet_top_bar_logo,
        loginBackgroundResId = R.drawable.cool_planet_login_bg,
        innerPageBackgroundDrawableRes = R.drawable.cool_planet_inner_bg,
        innerPageBackgroundLightResId = R.drawable.cool_planet_inner_bg
    )
}
