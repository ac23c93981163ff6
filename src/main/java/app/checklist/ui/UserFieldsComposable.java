/*
 * Repeats one ChecklistItemDetailHeader call with the stored name, user, first and last name, role
 * and rating on the Composer given to invoke. The stored flags get their lowest bit set and go
 * through updateChangedFlags.
 */
package app.checklist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import elmemex.coolplanet.data.dto.UserDto;

public final class UserFieldsComposable implements ba.e_2 {
    public final String name;
    public final UserDto user;
    public final String firstName;
    public final String lastName;
    public final String role;
    public final double rating;
    public final int changedFlags;

    /**
     * The four Strings keep their order: str is name, str2 firstName, str3 lastName and str4 role,
     * and the header receives them in that same order.
     */
    public UserFieldsComposable(String str, UserDto userDto, String str2, String str3, String str4, double d, int i) {
        this.name = str;
        this.user = userDto;
        this.firstName = str2;
        this.lastName = str3;
        this.role = str4;
        this.rating = d;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ChecklistItemDetailHeaderKt.ChecklistItemDetailHeader(this.name, this.user, this.firstName, this.lastName, this.role, this.rating, composer, updateChangedFlags);
        return n9.v_2.a;
    }
}
