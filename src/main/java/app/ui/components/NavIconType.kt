package app.ui.components

/** Which icon the top bar shows at its start: back arrow, hamburger (drawer) or home. */
enum class NavIconType {
    BACK,
    MENU,
    HOME,
}
