package app.tordara;

import android.util.Log;

import androidx.compose.ui.graphics.Color;

import java.util.List;

import app.ui.TaskScope;
import arrays.ArrayLists;
import collections.EmptyItems;
import coroutine.ContinuationRef;
import coroutineimpl.SuspendBlock;
import flows.MutableValueFlow;
import lambdas.ComposeFunction2;
import results.ResultUtils;
import util.EmptyResult;
import elmemex.coolplanet.R;
import elmemex.coolplanet.data.dto.ChecklistItemStatus;
import elmemex.coolplanet.data.dto.MenuItemData;

/**
 * Fills the menu with two fixed entries, Start and Review, both shown with the pending status
 * colour.
 */
public final class LoadMenuItemsTask extends SuspendBlock implements ComposeFunction2 {
    public final MenuViewModel this$0;


    public LoadMenuItemsTask(MenuViewModel menuViewModel, ContinuationRef continuation) {
        super(2, continuation);
        this.this$0 = menuViewModel;
    }

    @Override
    public final ContinuationRef create(Object obj, ContinuationRef continuation) {
        return new LoadMenuItemsTask(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadMenuItemsTask) create((TaskScope) obj, (ContinuationRef) obj2)).invokeSuspend(EmptyResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MenuViewModel menuViewModel = this.this$0;
        MutableValueFlow stateFlow = menuViewModel.menuItems;
        MutableValueFlow stateFlow2 = menuViewModel.errorMessage;
        MutableValueFlow stateFlow3 = menuViewModel.isLoading;
        // A failure passed in on resume is thrown before the try, so the finally below does not
        // run and isLoading keeps its value.
        ResultUtils.throwIfFailure(obj);
        try {
            // The ids "1" and "2" and the titles are fixed here, and there is no data source to
            // fail.
            List<MenuItemData> list = ArrayLists.listOf(new MenuItemData[]{
                    new MenuItemData(
                            "1",
                            R.drawable.start,
                            "Start",
                            "Pending",
                            Color.box_impl(ChecklistItemStatus.Companion.getPending().getColor_0d7_KjU()),
                            null
                    ),

                    new MenuItemData(
                            "2",
                            R.drawable.review,
                            "Review",
                            "Pending",
                            Color.box_impl(ChecklistItemStatus.Companion.getPending().getColor_0d7_KjU()),
                            null
                    )
            });

            stateFlow.updateState(null, list);


        } catch (Exception e) {
            // On error the message is published and the list is reset to empty, so no earlier
            // items stay on screen.
            String message = "Failed to load menu items: " + e.getMessage();
            stateFlow2.updateState(null, message);
            Log.e("MenuViewModel", "Error loading categories from local DB: " + e.getMessage(), e);
            EmptyItems emptyList = EmptyItems.INSTANCE;
            stateFlow.updateState(null, emptyList);
        } finally {
            // Runs on both the success and the error path, so loading always ends once the try
            // starts.
            stateFlow3.updateState(null, Boolean.FALSE);
        }
        return EmptyResult.INSTANCE;
    }
}
