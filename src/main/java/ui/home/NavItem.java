/*
 * Immutable value describing one bottom navigation item by label, int icon and route, with
 * equality over all three fields.
 */
package ui.home;


public final class NavItem {
    public final String label;

    public final int icon;

    public final String route;

    public NavItem(String label, int icon, String route) {
        this.label = label;
        this.icon = icon;
        this.route = route;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NavItem) {
            NavItem other = (NavItem) obj;
            if (this.label.equals(other.label) && this.icon == other.icon && this.route.equals(other.route)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equals (label.hashCode() * 31 + icon) * 31 + route.hashCode(). For label hash 1, icon 2
        // and route hash 3 that is 33 * 31 + 3 = 1026. A null label or route makes equals and
        // hashCode throw.
        return this.route.hashCode() + (this.label.hashCode() * 31 + this.icon) * 31;
    }

    @Override
    public final String toString() {
        return "BottomNavItem(label=" + this.label + ", icon=" + this.icon + ", route=" + this.route + ")";
    }
}
