/*
 * Stores every argument of one ChecklistItemDetailScreen call and repeats that call on the
 * Composer given to invoke, so the screen can be composed again with the same inputs. Flags come
 * only from the stored fields: changedFlags2 gets its lowest bit set before updateChangedFlags,
 * and changedFlags1 only passes through it.
 */
package app.checklist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.checklist2.ToggleState;
import app.viewmodel.DashboardViewModel;
import app.viewmodel.SearchViewModel;
import navigation.NavigationHost;

public final class ScreenComposable implements ba.e_2 {
    public final String title;
    public final SearchViewModel state;
    public final NavigationHost model;
    public final DashboardViewModel header;
    /**
     * Despite its name, this is passed to ChecklistItemDetailScreen as its second ordinary
     * argument, not as a flag word.
     */
    public final int changedFlags;
    public final ba.c_2 onAction;
    public final String query;
    public final List items;
    public final String tag;
    public final ToggleState config;
    public final ChecklistItemDetailViewModel viewModel;
    public final String description;
    public final int changedFlags1;
    public final String subtitle;
    public final int changedFlags2;

    /**
     * The int after navigationHost is that ordinary argument. i2 becomes changedFlags2, the word
     * with the forced bit, and i3 becomes changedFlags1. The Strings str to str5 keep the order
     * ChecklistItemDetailScreen receives them in.
     */
    public ScreenComposable(NavigationHost navigationHost, int i, String str, String str2, String str3, SearchViewModel searchViewModel, ba.c_2 valueCallback, ChecklistItemDetailViewModel checklistItemDetailViewModel, DashboardViewModel dashboardViewModel, List list, String str4, ToggleState toggleState, String str5, int i2, int i3) {
        this.model = navigationHost;
        this.changedFlags = i;
        this.title = str;
        this.subtitle = str2;
        this.description = str3;
        this.state = searchViewModel;
        this.onAction = valueCallback;
        this.viewModel = checklistItemDetailViewModel;
        this.header = dashboardViewModel;
        this.items = list;
        this.query = str4;
        this.config = toggleState;
        this.tag = str5;
        this.changedFlags2 = i2;
        this.changedFlags1 = i3;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2 | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        ChecklistItemDetailScreenKt.ChecklistItemDetailScreen(this.model, this.changedFlags, this.title, this.subtitle, this.description, this.state, this.onAction, this.viewModel, this.header, this.items, this.query, this.config, this.tag, composer, updateChangedFlags, updateChangedFlags2);
        return n9.v_2.a;
    }
}
