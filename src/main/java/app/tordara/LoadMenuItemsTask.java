/*
 * Coroutine body launched by MenuViewModel that fills its menu list with two fixed entries, Start
 * and Review, both marked with the pending status color. It writes straight into the view model's
 * MutableStateFlows: the list on success, or an error message plus an empty list on failure, and
 * then clears the loading flag. It has no suspension point, so it finishes in a single
 * invokeSuspend call.
 */
package app.tordara;

import android.util.Log;

import androidx.compose.ui.graphics.Color;

import java.util.List;

import app.menu.MenuLoadTaskKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import elmemex.coolplanet.R;
import elmemex.coolplanet.data.dto.ChecklistItemStatus;
import elmemex.coolplanet.data.dto.MenuItemData;

public final class LoadMenuItemsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MenuViewModel this$0;


    public LoadMenuItemsTask(MenuViewModel menuViewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = menuViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance bound to the same view model and the given
        // continuation.
        return new LoadMenuItemsTask(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast; the body starts with Unit as its resume value.
        return ((LoadMenuItemsTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MenuViewModel menuViewModel = this.this$0;
        MutableStateFlow stateFlow = menuViewModel.menuItems;
        MutableStateFlow stateFlow2 = menuViewModel.errorMessage;
        MutableStateFlow stateFlow3 = menuViewModel.isLoading;
        // Rethrows if the coroutine was resumed with a failure result, before any state is
        // touched.
        ResultKt.throwOnFailure(obj);
        try {
            // Each entry is id, icon, title, status text and boxed color; both take the same
            // pending color.
            List<MenuItemData> list = CollectionsKt.listOf(new MenuItemData[]{
                    MenuLoadTaskKt.menuItemData(
                            "1",
                            R.drawable.start,
                            "Start",
                            "Pending",
                            Color.box_impl(ChecklistItemStatus.Companion.getPending().getColor_0d7_KjU())
                    ),

                    MenuLoadTaskKt.menuItemData(
                            "2",
                            R.drawable.review,
                            "Review",
                            "Pending",
                            Color.box_impl(ChecklistItemStatus.Companion.getPending().getColor_0d7_KjU())
                    )
            });

            stateFlow.setValue(list);


        } catch (Exception e) {
            String message = "Failed to load menu items: " + e.getMessage();
            stateFlow2.setValue(message);
            Log.e("MenuViewModel", "Error loading categories from local DB: " + e.getMessage(), e);
            // Resetting to an empty list means no earlier list is shown next to the error.
            List emptyList = CollectionsKt.emptyList();
            stateFlow.setValue(emptyList);
        } finally {
            // Runs on both paths, so the loading flag that MenuViewModel set before launching is
            // switched off.
            stateFlow3.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
