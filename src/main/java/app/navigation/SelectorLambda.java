/*
 * Packs several unrelated one-argument functions into one class, chosen by branch: some branches
 * set up a NavOptionsBuilder for a navigation call, and the others read a name, time, id, label or
 * title from a data object. Each branch casts the argument to its own type, so an argument of the
 * wrong type throws ClassCastException, and getClass() throws NullPointerException for a null
 * argument.
 */
package app.navigation;

import hybridflow.menu.MenuEntry;

import androidx.navigation.NavOptionsBuilder;

import kotlin.collections.CollectionsKt;

/* out until serialization.SerializerWrapper is written (kind 8; lib area)
import serialization.Serializer;
import serialization.SerializerWrapper;
*/

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import elmemex.coolplanet.data.dto.GroupDto;
import elmemex.coolplanet.data.dto.HomeItemData;
import elmemex.coolplanet.data.dto.MainMenuUiItem;
import elmemex.coolplanet.data.dto.TimeSlotDisplayInfo;

public final class SelectorLambda implements Function1 {

    /**
     * Set once at construction; NavigateAction uses 2 when opening user_list_screen and 0 and 1
     * when opening home_screen.
     */
    public final int branch;

    public SelectorLambda(int branch) {
        this.branch = branch;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (branch) {
            case 0: {
                NavOptionsBuilder options = (NavOptionsBuilder) obj;
                options.getClass();
                // Without setInclusive, home_screen itself stays on the back stack and only the
                // entries above it are removed; single top keeps a second copy of a destination
                // that is already on top from being pushed.
                options.popUpTo("home_screen", popUpTo -> Unit.INSTANCE);
                options.setLaunchSingleTop(true);
                // With restore state off, the destination is built fresh instead of from state
                // saved when it was popped.
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 1: {
                NavOptionsBuilder options = (NavOptionsBuilder) obj;
                options.getClass();
                // Sets the same options as branch 0.
                options.popUpTo("home_screen", popUpTo -> Unit.INSTANCE);
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 2: {
                NavOptionsBuilder options = (NavOptionsBuilder) obj;
                options.getClass();
                // Unlike the other navigation branches, this one pops up to user_update_screen and
                // keeps that entry.
                options.popUpTo("user_update_screen", popUpTo -> Unit.INSTANCE);
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 3: {
                GroupDto group = (GroupDto) obj;
                group.getClass();
                return group.getGroupName();
            }
            case 4: {
                NavOptionsBuilder options = (NavOptionsBuilder) obj;
                options.getClass();
                options.popUpTo("home_screen", popUpTo -> {
                    popUpTo.setInclusive(true);
                    return Unit.INSTANCE;
                });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                // Branches 4, 6, 10 and 12 match branches 0 and 1 except that they also pop the
                // route itself.
                return Unit.INSTANCE;
            }
            case 5: {
                String text = (String) obj;
                text.getClass();
                // An empty string is returned unchanged; otherwise only the first char is
                // uppercased, so "hello world" becomes "Hello world".
                if (text.length() > 0) {
                    char upperCase = Character.toUpperCase(text.charAt(0));
                    String substring = text.substring(1);
                    return upperCase + substring;
                }
                return text;
            }
            case 6: {
                NavOptionsBuilder options = (NavOptionsBuilder) obj;
                options.getClass();
                options.popUpTo("home_screen", popUpTo -> {
                    popUpTo.setInclusive(true);
                    return Unit.INSTANCE;
                });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 7: {
                // Branches 3, 7, 9, 11 and the default each return a single property of the
                // argument and change nothing.
                TimeSlotDisplayInfo info = (TimeSlotDisplayInfo) obj;
                info.getClass();
                return info.getStartTime();
            }
            /* out until serialization.SerializerWrapper is written (lib area)
            case 8: {
                List serializers = (List) obj;
                serializers.getClass();
                // Only the first serializer in the list is wrapped, and any others are ignored.
                return new SerializerWrapper((Serializer) CollectionsKt.first(serializers));
            }
            */
            case 9: {
                HomeItemData data = (HomeItemData) obj;
                data.getClass();
                return data.getId();
            }
            case 10: {
                NavOptionsBuilder options = (NavOptionsBuilder) obj;
                options.getClass();
                options.popUpTo("home_screen", popUpTo -> {
                    popUpTo.setInclusive(true);
                    return Unit.INSTANCE;
                });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 11: {
                MenuEntry entry = (MenuEntry) obj;
                entry.getClass();
                return entry.label;
            }
            case 12: {
                NavOptionsBuilder options = (NavOptionsBuilder) obj;
                options.getClass();
                options.popUpTo("home_screen", popUpTo -> {
                    popUpTo.setInclusive(true);
                    return Unit.INSTANCE;
                });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            default: {
                // Every branch value not matched above lands here, so the argument must be a
                // MainMenuUiItem or the cast fails.
                MainMenuUiItem item = (MainMenuUiItem) obj;
                item.getClass();
                return item.getTitle();
            }
        }
    }
}
