/*
 * Reads the current UserDto, collects the names of its groups and looks each name up in a fixed
 * table that maps roles to actions. As soon as one group's actions include
 * BRANCH_FILTER_BUTTON_CLICK, it sets hasTordaRaAccess to true. The flag is only ever raised here
 * and is never set back to false, so once access is granted it stays granted. Every path returns
 * n9.v_2.a.
 */
package app.tordara;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;

import elmemex.coolplanet.data.dto.GroupDto;
import elmemex.coolplanet.data.dto.UserDto;

/**
 * Sets hasTordaRaAccess when any of the user's groups names a role allowed
 * BRANCH_FILTER_BUTTON_CLICK. Both kinds run the same check.
 */
public final class GroupAccessCheck implements ba.a_2 {
    public final int kind;

    /**
     * May hold null, or a user whose groups list is null. In either case invoke changes nothing.
     */
    public final State userState;

    /**
     * Written only with Boolean.TRUE. Resetting it is left to whoever owns the state.
     */
    public final MutableState hasTordaRaAccess;

    public GroupAccessCheck(State userState, MutableState hasTordaRaAccess, int kind) {
        super();
        this.kind = kind;
        this.userState = userState;
        this.hasTordaRaAccess = hasTordaRaAccess;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Here a null user or null groups list skips the check and leaves the flag as it
                // was.
                UserDto user = (UserDto) this.userState.getValue();
                if (user != null) {
                    List<GroupDto> groups = user.getGroups();
                    if (groups != null) {
                        Iterable<GroupDto> groupIterable = groups;
                        // The value from o9.s_2.j0 only sets the list's starting capacity. The
                        // list then receives one name per group, in the order the groups come.
                        ArrayList groupNames = new ArrayList<>(o9.s_2.j0(groupIterable, 10));
                        for (GroupDto group : groupIterable) {
                            groupNames.add(group.getGroupName());
                        }
                        // Actions allowed for each role
                        n9.i_2[] roles = new n9.i_2[7];
                        List superAdminActions = AppUtils.listOf(new String[]{"USER_APPROVAL_LIST", "USER_PROFILE_VIEW",
                                "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK", "MANUAL_SYNC"});
                        roles[0] = new n9.i_2("Super Admin", superAdminActions);
                        List adminActions = AppUtils.listOf(new String[]{"USER_APPROVAL_LIST", "USER_PROFILE_VIEW",
                                "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK", "MANUAL_SYNC"});
                        roles[1] = new n9.i_2("Admin", adminActions);
                        List managerActions = AppUtils.listOf(new String[]{"USER_APPROVAL_LIST", "USER_PROFILE_VIEW",
                                "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"});
                        roles[2] = new n9.i_2("Manager", managerActions);
                        List seniorManagerActions = AppUtils.listOf(new String[]{"USER_APPROVAL_LIST", "USER_PROFILE_VIEW",
                                "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"});
                        roles[3] = new n9.i_2("Senior Manager", seniorManagerActions);
                        // Floor Supervisor and Supervisor get MANUAL_SYNC and
                        // TRIGGER_SIGNAGE_ALARM but not BRANCH_FILTER_BUTTON_CLICK, so these roles
                        // alone never grant access.
                        List floorSupervisorActions = AppUtils.listOf(new String[]{"MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"});
                        roles[4] = new n9.i_2("Floor Supervisor", floorSupervisorActions);
                        List supervisorActions = AppUtils.listOf(new String[]{"MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"});
                        roles[5] = new n9.i_2("Supervisor", supervisorActions);
                        o9.y_2 noActions = o9.y_2.a;
                        // Backoffice User maps to noActions, the same value that getOrDefault
                        // falls back to for a name missing from the table. An unknown group name
                        // therefore behaves exactly like Backoffice User.
                        roles[6] = new n9.i_2("Backoffice User", noActions);
                        // Lookups match the group name string exactly, so a name with different
                        // case or spacing misses and falls back to noActions.
                        Map roleActions = o9.e0.L(roles);
                        if (!groupNames.isEmpty()) {
                            Iterator iterator = groupNames.iterator();
                            // The loop runs until the first matching group, then falls through to
                            // set the flag. For groups Supervisor and Manager, Supervisor lacks
                            // the action so the loop continues, and Manager has it, so the loop
                            // exits and the flag becomes true.
                            do {
                                if (!iterator.hasNext()) {
                                    // Every group was checked and none allows the action, so the
                                    // flag is left untouched.
                                    return n9.v_2.a;
                                }
                            } while (!((List) roleActions.getOrDefault((String) iterator.next(), noActions))
                                    .contains("BRANCH_FILTER_BUTTON_CLICK"));
                            this.hasTordaRaAccess.setValue(Boolean.TRUE);
                        }
                    }
                }
                return n9.v_2.a;
            }
            default: {
                // This branch repeats case 0 line for line, so a change to the role table or to
                // the lookup in one branch does not reach the other.
                UserDto user = (UserDto) this.userState.getValue();
                if (user != null) {
                    List<GroupDto> groups = user.getGroups();
                    if (groups != null) {
                        Iterable<GroupDto> groupIterable = groups;
                        ArrayList groupNames = new ArrayList<>(o9.s_2.j0(groupIterable, 10));
                        for (GroupDto group : groupIterable) {
                            groupNames.add(group.getGroupName());
                        }
                        // Actions allowed for each role
                        n9.i_2[] roles = new n9.i_2[7];
                        List superAdminActions = AppUtils.listOf(new String[]{"USER_APPROVAL_LIST", "USER_PROFILE_VIEW",
                                "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK", "MANUAL_SYNC"});
                        roles[0] = new n9.i_2("Super Admin", superAdminActions);
                        List adminActions = AppUtils.listOf(new String[]{"USER_APPROVAL_LIST", "USER_PROFILE_VIEW",
                                "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK", "MANUAL_SYNC"});
                        roles[1] = new n9.i_2("Admin", adminActions);
                        List managerActions = AppUtils.listOf(new String[]{"USER_APPROVAL_LIST", "USER_PROFILE_VIEW",
                                "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"});
                        roles[2] = new n9.i_2("Manager", managerActions);
                        List seniorManagerActions = AppUtils.listOf(new String[]{"USER_APPROVAL_LIST", "USER_PROFILE_VIEW",
                                "USER_PROFILE_EDIT", "BRANCH_FILTER_BUTTON_CLICK"});
                        roles[3] = new n9.i_2("Senior Manager", seniorManagerActions);
                        List floorSupervisorActions = AppUtils.listOf(new String[]{"MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"});
                        roles[4] = new n9.i_2("Floor Supervisor", floorSupervisorActions);
                        List supervisorActions = AppUtils.listOf(new String[]{"MANUAL_SYNC", "TRIGGER_SIGNAGE_ALARM"});
                        roles[5] = new n9.i_2("Supervisor", supervisorActions);
                        o9.y_2 noActions = o9.y_2.a;
                        roles[6] = new n9.i_2("Backoffice User", noActions);
                        Map roleActions = o9.e0.L(roles);
                        if (!groupNames.isEmpty()) {
                            Iterator iterator = groupNames.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    return n9.v_2.a;
                                }
                            } while (!((List) roleActions.getOrDefault((String) iterator.next(), noActions))
                                    .contains("BRANCH_FILTER_BUTTON_CLICK"));
                            this.hasTordaRaAccess.setValue(Boolean.TRUE);
                        }
                    }
                }
                return n9.v_2.a;
            }
        }
    }
}
