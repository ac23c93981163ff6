/*
 * Hilt-injected view model that holds the menu screen's state as flows: theme, menu items, a
 * loading flag and a selected-item string. Each MutableStateFlow is exposed through a read-only
 * StateFlow built with asStateFlow, so writes go through the mutable field while observers collect
 * the read-only one. setCategoryMenuItems turns category names into pending MenuItemData entries,
 * with icons chosen by iconResFor, and replaces the menu items in one assignment. errorMessage is
 * the same flow object as selectedItemState, so writing either one changes selectedItem.
 */
package app.menu;

import android.content.Context;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.checklist.TaskDao;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import elmemex.coolplanet.R;
import elmemex.coolplanet.data.dto.ChecklistItemStatus;
import elmemex.coolplanet.data.dto.CompanyThemeKt;
import elmemex.coolplanet.data.dto.MenuItemData;

@HiltViewModel
@StabilityInferred(parameters = 0)
public final class MenuViewModel extends ViewModel {
    public final Context context;
    public final TaskDao repository;
    public final MutableStateFlow<String> selectedItemState;
    public final StateFlow<String> selectedItem;
    public final MutableStateFlow<java.util.List<MenuItemData>> menuItemsState;
    public final StateFlow<java.util.List<MenuItemData>> menuItems;
    public final MutableStateFlow<Boolean> loadingState;
    public final StateFlow<Boolean> loading;
    public final MutableStateFlow<elmemex.coolplanet.data.dto.CompanyTheme> themeState;
    public final StateFlow<elmemex.coolplanet.data.dto.CompanyTheme> theme;
    /** The menu's error (SuspendTaskRunner kind 0 writes it), which MenuScreen reads as selectedItem. */
    public final MutableStateFlow<String> errorMessage;

    @Inject
    public MenuViewModel(@ApplicationContext Context context, TaskDao taskDao) {
        super();
        // Calling getClass makes a null context or taskDao fail here with NullPointerException
        // instead of later.
        context.getClass();
        taskDao.getClass();
        this.context = context;
        this.repository = taskDao;
        // The theme is read once at construction; getCurrentCompany re-reads it later.
        themeState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(CompanyThemeKt.getThemeForCompany());
        theme = kotlinx.coroutines.flow.FlowKt.asStateFlow(themeState);
        // Initial state: no menu items, loading false and selectedItem null.
        menuItemsState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(kotlin.collections.CollectionsKt.emptyList());
        menuItems = kotlinx.coroutines.flow.FlowKt.asStateFlow(menuItemsState);
        loadingState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(false);
        loading = kotlinx.coroutines.flow.FlowKt.asStateFlow(loadingState);
        selectedItemState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
        selectedItem = kotlinx.coroutines.flow.FlowKt.asStateFlow(selectedItemState);
        // This must come after selectedItemState is assigned, because it reuses that flow object.
        errorMessage = selectedItemState;
    }

    /** Reloads the company's theme. */
    public final void getCurrentCompany() {
        // A StateFlow does not emit when the new value equals the current one, so reloading an
        // unchanged theme does not notify collectors.
        themeState.setValue(CompanyThemeKt.getThemeForCompany());
    }

    // Builds one pending menu item per category name, using the list position as its id.
    public static final void setCategoryMenuItems(MenuViewModel viewModel, ArrayList categories) {
        ArrayList items = new ArrayList<>(categories.size());
        Iterator iterator = categories.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // The index only goes negative after Integer.MAX_VALUE elements; throwIndexOverflow
            // throws there, so throw null is never reached.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Each element is cast to String, so a non-String element throws ClassCastException.
            String name = (String) next;
            ChecklistItemStatus status = ChecklistItemStatus.Pending;
            // The id is the list position: ["Washroom", "Cashier"] gives ids "0" and "1", both
            // labelled "Pending", with icons R.mipmap.ic_washroom and R.mipmap.cashier.
            String id = String.valueOf(index);
            int icon = iconResFor(name);
            // Every item takes its colour from the Pending status, boxed as a Color for
            // menuItemData.
            long color = status.getColor_0d7_KjU();
            items.add(MenuLoadTaskKt.menuItemData(id, icon, name, "Pending", Color.box_impl(color)));
            index = nextIndex;
        }
        MutableStateFlow<java.util.List<MenuItemData>> state = viewModel.menuItemsState;
        // The whole list is set once after the loop, so collectors never see a partly built list;
        // an empty input yields an empty list and logs 0.
        state.setValue(items);
        Log.d("MenuViewModel", "Processed " + items.size() + " category menu items.");
    }

    /**
     * Lowercasing with Locale.ROOT makes "WASHROOM" and "Washroom" match the same case regardless
     * of device locale. Any other difference, such as extra spaces, falls to the default, and a
     * null name throws NullPointerException.
     */
    public static int iconResFor(String name) {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "stock replenishment": return R.mipmap.stock_replenishment;
            case "mannequin display":  return R.mipmap.mannequin_display;
            case "product display":    return R.mipmap.product_display;
            case "store cleanliness":  return R.mipmap.store_clean;
            case "washroom":           return R.mipmap.ic_washroom;
            case "department display": return R.mipmap.department_display;
            case "store image":        return R.mipmap.store_image;
            case "cashier":            return R.mipmap.cashier;
            case "open":               return R.mipmap.fi_open;
            case "night":              return R.mipmap.fi_night;
            case "day":                return R.mipmap.fi_day;
            case "close":              return R.mipmap.fi_close;
            case "back store status":  return R.mipmap.back_store_status;
            case "signage status":     return R.mipmap.sigage_status;
            case "signage & lighting": return R.mipmap.signage_light;
            case "daily":              return R.mipmap.daily;
            case "recurring":          return R.mipmap.recurring;
            case "security room":      return R.mipmap.fi_security_room;
            // Some names map to R.drawable rather than R.mipmap entries; both are plain int
            // resource ids to the caller.
            case "lunch room":         return R.drawable.lunch_room;
            case "prayer room":        return R.mipmap.prayer_room;
            case "start":              return R.drawable.start;
            case "general":            return R.drawable.floor_and_mirror;
            case "fit on":             return R.drawable.fitting_room;
            case "male":               return R.drawable.male;
            case "female":             return R.drawable.female;
            // Any unmatched name gets the launcher foreground drawable instead of failing.
            default:                   return R.drawable.ic_launcher_foreground;
        }
    }
}
