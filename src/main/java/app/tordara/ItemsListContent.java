/*
 * Runs inside a LazyListScope. It registers one row per element of items, taking the count when
 * invoke is called. It passes null as the key function, so rows are identified by position.
 * ListIndexAction(items, 1) is passed in the content-type slot. Each row is drawn by a composable
 * lambda that wraps TordaRaItemContent, and all rows share the same title, callback, colour, date
 * and the two State objects.
 */
package app.tordara;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;

import app.menu.ListIndexAction;

import j5.n_2;

/**
 * Fills a lazy column with one row per item, each drawn by TordaRaItemContent using the same
 * title, date and state.
 */
public final class ItemsListContent implements ba.c_2 {

    public final List items;

    public final String title;

    public final n_2 callback;

    public final long cardColor;

    public final String formattedDate;

    public final State isChecked;

    public final State isDarkMode;

    public ItemsListContent(List items, String title, n_2 callback, long cardColor, String formattedDate, State isChecked, State isDarkMode) {
        super();
        this.items = items;
        this.title = title;
        this.callback = callback;
        this.cardColor = cardColor;
        this.formattedDate = formattedDate;
        this.isChecked = isChecked;
        this.isDarkMode = isDarkMode;
    }

    @Override
    public final Object invoke(Object lazyColumnScope) {
        LazyListScope scope = (LazyListScope) lazyColumnScope;
        List items = this.items;
        // The number 802480018 is the fixed identity Compose uses for this composable lambda
        // across recompositions. Passing true marks the lambda as tracked.
        scope.items(items.size(), null, new ListIndexAction(items, 1), ComposableLambdaKt.composableLambdaInstance(802480018, true, new TordaRaItemContent(items, this.title, this.callback, this.cardColor, this.formattedDate, this.isChecked, this.isDarkMode)));
        return n9.v_2.a;
    }
}
