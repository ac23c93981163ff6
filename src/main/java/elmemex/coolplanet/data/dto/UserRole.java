/*
 * Holds role names as string constants, with spaces and capitals exactly as written. The private
 * constructor makes INSTANCE the only object of this class.
 */
package elmemex.coolplanet.data.dto;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)

public final class UserRole {

    public static final String ADMIN = "Admin";
    public static final String BACKOFFICE_USER = "Backoffice User";
    public static final String CLUSTER_HEAD = "Cluster Head";
    /**
     * Stability flag read by the Compose compiler; 0 marks the class as stable.
     */
    public static final int $stable = 0;
    public static final UserRole INSTANCE = new UserRole();
    public static final String FLOOR_SUPERVISOR = "Floor Supervisor";
    public static final String MANAGER = "Manager";
    public static final String SECTIONAL_HEAD = "Sectional Head";
    public static final String SENIOR_MANAGER = "Senior Manager";
    public static final String STAFF = "Staff";
    public static final String SUPERVISOR = "Supervisor";
    public static final String SUPER_ADMIN = "Super Admin";
    public static final String TEAM_LEADER = "Team Leader";
    public static final String UNKNOWN = "Unknown";

    private UserRole() {
    }
}
