/*
 * Stores the arguments for one composable call and replays that call when the Compose runtime
 * invokes it with a Composer and a changed mask. Three constructors fill the same eight object
 * slots and two int slots. At invoke time, kind decides which screen function receives them and
 * how each slot is cast. A slot's meaning therefore changes with kind: extra is read as a String
 * for the menu, as a Long for the review screen and as a UserSelectViewModel for the item detail
 * screen.
 */
package app.menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import app.ui.tordara.TordaRaReviewScreenKt;
import app.ui.tordara.TordaRaReviewViewModel;
import app.userselect.GarnoNorItemDetailScreenKt;
import app.userselect.UserSelectViewModel;
import app.checklist2.ToggleState;
import app.viewmodel.DashboardViewModel;

import j5.g0_2;
import j5.n_2;

import java.util.List;

import util.v_2;

// One composable lambda class shared by several screens; kind selects the target.
public final class ComposableLambda2 implements ba.e_2 {
    /**
     * Set to 0 by the first constructor and 2 by the third, and chosen by the caller in the
     * second; 1 selects the review screen, and any other value falls through to the item detail
     * branch.
     */
    public final int kind;
    public final n_2 state;
    /**
     * Passed as a plain int argument in kinds 0, 1 and default, but in kind 2 it becomes the first
     * flag mask and gets bit 0 set.
     */
    public final int changed;
    public final Object title;
    public final Object subtitle;
    public final Object key;
    public final Object extra;
    public final Object item;
    public final Object viewModel;
    public final Object callbacks;
    public final int changedFlags;

    /**
     * Builds a kind 0 instance, with the arguments stored in the slots MenuScreen reads them from.
     */
    public ComposableLambda2(n_2 holder, int flags, String itemId, String itemName, String checklistId,
                             String tasksJson, DashboardViewModel viewModel, MenuViewModel menuViewModel,
                             ToggleState callbacks, int changed) {
        this.kind = 0;
        this.state = holder;
        this.changed = flags;
        this.title = itemId;
        this.subtitle = itemName;
        this.key = checklistId;
        this.extra = tasksJson;
        this.item = viewModel;
        this.viewModel = menuViewModel;
        this.callbacks = callbacks;
        this.changedFlags = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) p1;
                ((Number) p2).intValue();
                // The second invoke argument is unboxed but its value is not used. The stored
                // changedFlags, with bit 0 set and passed through updateChangedFlags, goes to the
                // screen instead, as Compose restart lambdas do when they re-run a composable.
                MenuKt.MenuScreen(this.state, this.changed, (String) this.title,
                        (String) this.subtitle, (String) this.key, (String) this.extra,
                        (DashboardViewModel) this.item, (MenuViewModel) this.viewModel,
                        (ToggleState) this.callbacks, composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 1:
                Composer composer2 = (Composer) p1;
                ((Number) p2).intValue();
                // Kind 1 casts extra to Long, viewModel to TordaRaReviewViewModel and key to
                // String, so the second constructor must receive those types in those slots or
                // this line throws ClassCastException.
                TordaRaReviewScreenKt.TordaRaReviewScreen(this.state, this.changed,
                        (String) this.title, (String) this.subtitle, (Long) this.extra,
                        (DashboardViewModel) this.item, (TordaRaReviewViewModel) this.viewModel,
                        (String) this.key, (ToggleState) this.callbacks, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 2:
                g0_2 holder = (g0_2) this.state;
                Modifier modifier = (Modifier) this.title;
                Alignment alignment = (Alignment) this.subtitle;
                ba.c_2 valueCallback = (ba.c_2) this.key;
                ba.c_2 valueCallback2 = (ba.c_2) this.extra;
                ba.c_2 valueCallback3 = (ba.c_2) this.item;
                ba.c_2 valueCallback4 = (ba.c_2) this.viewModel;
                ba.c_2 valueCallback5 = (ba.c_2) this.callbacks;
                Composer composer3 = (Composer) p1;
                ((Number) p2).intValue();
                // Kind 2 passes two masks: changed with bit 0 set, and changedFlags converted
                // without it.
                k5.a0_2.a(holder, modifier, alignment, valueCallback, valueCallback2, valueCallback3,
                        valueCallback4, valueCallback5, composer3,
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                        RecomposeScopeImplKt.updateChangedFlags(this.changedFlags));
                break;
            default:
                Composer composer4 = (Composer) p1;
                ((Number) p2).intValue();
                // The default branch reads extra as a UserSelectViewModel and viewModel as a List,
                // so the same slots hold different types than in kind 1.
                GarnoNorItemDetailScreenKt.garnoNorItemDetailScreen(
                        this.state, this.changed, (String) this.title,
                        (String) this.subtitle, (UserSelectViewModel) this.extra,
                        (DashboardViewModel) this.item, (List) this.viewModel, (String) this.key,
                        (ToggleState) this.callbacks, composer4,
                        RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return v_2.a;
    }

    /**
     * The slot a parameter lands in decides how invoke casts it, not its name: locationsJson goes
     * to extra, userSelectViewModel to viewModel and checklistName to key.
     */
    public ComposableLambda2(n_2 holder, int flags, String taskId, String checklistId,
                             Object locationsJson, DashboardViewModel viewModel,
                             Object userSelectViewModel, String checklistName, ToggleState callbacks,
                             int changed, int kind) {
        this.kind = kind;
        this.state = holder;
        this.changed = flags;
        this.title = taskId;
        this.subtitle = checklistId;
        this.extra = locationsJson;
        this.item = viewModel;
        this.viewModel = userSelectViewModel;
        this.key = checklistName;
        this.callbacks = callbacks;
        this.changedFlags = changed;
    }

    /**
     * Always builds kind 2. The int parameter named callbacks fills changed, changed fills
     * changedFlags, and the five ba.c_2 values fill key, extra, item, viewModel and callbacks in
     * that order.
     */
    public ComposableLambda2(g0_2 holder, Modifier itemId, Alignment itemName,
                             ba.c_2 checklistId, ba.c_2 tasksJson, ba.c_2 viewModel,
                             ba.c_2 userSelectViewModel, ba.c_2 checklistName,
                             int callbacks, int changed) {
        this.kind = 2;
        this.state = holder;
        this.title = itemId;
        this.subtitle = itemName;
        this.key = checklistId;
        this.extra = tasksJson;
        this.item = viewModel;
        this.viewModel = userSelectViewModel;
        this.callbacks = checklistName;
        this.changed = callbacks;
        this.changedFlags = changed;
    }
}
