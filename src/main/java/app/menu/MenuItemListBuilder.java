/*
 * Fills a lazy list with one row per element of items, turning the captured screen state into the
 * key, content-type and item-content lambdas that LazyListScope.items needs. Two constructors set
 * mode to 0 or 1, and mode decides both how payload is read and which key selector is used. In
 * mode 0 payload holds an AppFlow and keys come from each MenuItemData id; in mode 1 payload holds
 * a String label and keys come from a SelectorLambda.
 */
package app.menu;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.navigation.SelectorLambda;

import flow.AppFlow;

import functions.ValueCallback;

import java.util.List;

import routing.NavigationHost;

import util.Unit;

public final class MenuItemListBuilder implements ValueCallback {
    public final int mode;
    public final List items;
    public final String storeName;
    public final boolean addBackButton;
    public final NavigationHost storeState;
    public final int storeId;
    public final String root;
    /**
     * Holds an AppFlow when built by the first constructor and a String label when built by the
     * second; invoke casts it according to mode, so the two must stay paired.
     */
    public final Object payload;
    public final List selected;
    public final String topBarTitle;

    public MenuItemListBuilder(List items, String storeName, boolean addBackButton, NavigationHost storeState, int storeId, String root, AppFlow flow, List selected, String topBarTitle) {
        this.mode = 0;
        this.items = items;
        this.storeName = storeName;
        this.addBackButton = addBackButton;
        this.storeState = storeState;
        this.storeId = storeId;
        this.root = root;
        this.payload = flow;
        this.selected = selected;
        this.topBarTitle = topBarTitle;
    }

    @Override
    public final Object invoke(Object scopeObject) {
        switch (mode) {
            case 0:
                {
                    AppFlow flow = (AppFlow) this.payload;
                    LazyListScope lazyListScope = (LazyListScope) scopeObject;
                    // Keys rows by MenuItemData id, so in mode 0 every element of items must be a
                    // MenuItemData and ids must be unique, since a lazy list rejects duplicate
                    // keys.
                    ConverterDispatcher keySelector = new ConverterDispatcher(0);
                    List list = this.items;
                    // The row count is read once from list.size(), and the same list instance is
                    // captured by all three lambdas so they index the same elements.
                    lazyListScope.items(list.size(), new ListKeyLambda(0, keySelector, list), new ListTypeLambda(list, 0),
                            ComposableLambdaKt.composableLambdaInstance(802480018, true,
                            new ListItemLambda(list, this.storeName, this.addBackButton, this.storeState, this.storeId, this.root, flow, this.selected, this.topBarTitle)));
                    break;
                }
            default:
                {
                    String label = (String) this.payload;
                    LazyListScope lazyListScope = (LazyListScope) scopeObject;
                    SelectorLambda keySelector = new SelectorLambda(11);
                    List list = this.items;
                    // Same registration as mode 0 but with other lambda modes and argument order;
                    // both branches pass the same composable group key.
                    lazyListScope.items(list.size(), new ListKeyLambda(16, keySelector, list), new ListTypeLambda(list, 23),
                            ComposableLambdaKt.composableLambdaInstance(802480018, true,
                            new ListItemLambda(list, this.addBackButton, this.storeState, this.storeId, this.storeName, this.root, this.topBarTitle, this.selected, label)));
                    break;
                }
        }
        return Unit.INSTANCE;
    }

    /**
     * Parameter order differs from the first constructor; this one fixes mode to 1 and keeps label
     * in payload.
     */
    public MenuItemListBuilder(List items, boolean addBackButton, NavigationHost storeState, int storeId, String storeName, String root, String topBarTitle, List selected, String label) {
        this.mode = 1;
        this.items = items;
        this.addBackButton = addBackButton;
        this.storeState = storeState;
        this.storeId = storeId;
        this.storeName = storeName;
        this.root = root;
        this.topBarTitle = topBarTitle;
        this.selected = selected;
        this.payload = label;
    }
}
