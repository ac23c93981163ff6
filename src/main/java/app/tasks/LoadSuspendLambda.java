/*
 * Coroutine body that reads the current route from a Compose State and, if one is set, navigates
 * the host to it and then clears the dashboard error. The kinds share this logic and differ only
 * in the integer given to the ConfigApplier that goes with the navigation: kinds 0 to 3 pass 1 to
 * 4, kind 4 passes 6, and any other kind passes 7. invoke builds a fresh copy through create and
 * runs its body at once. Each call therefore starts from the captured state, host and controller.
 */
package app.tasks;

import androidx.compose.runtime.State;

import java.util.List;

import results.ResultUtils;

import util.Unit;

import app.viewmodel.DashboardViewModel;

import app.di.Route;

import app.state.ConfigApplier;

import navigation.NavigationHost;

import mainmenu.MainMenuScreenKt;

import coroutines.Continuation;

import lambdas.SuspendLambda;

import functions.ComposeFunction2;

public final class LoadSuspendLambda extends SuspendLambda implements ComposeFunction2 {
    public final int kind;
    /**
     * Read each time the body runs, not at construction, so the route used is whatever the state
     * holds at that moment.
     */
    public final State state;
    public final NavigationHost host;
    public final DashboardViewModel controller;

    public LoadSuspendLambda(final State state, final NavigationHost host, final DashboardViewModel controller, final Continuation p4, int kind) {
        super(2, p4);
        this.kind = kind;
        this.state = state;
        this.host = host;
        this.controller = controller;
    }

    @Override
    public final Continuation create(final Object p1, final Continuation p2) {
        // The first argument is ignored and only the continuation changes. The copy keeps this
        // kind, so the same branch runs.
        switch (kind) {
            case 0: {
                return new LoadSuspendLambda(this.state, this.host, this.controller, p2, 0);
            }
            case 1: {
                return new LoadSuspendLambda(this.state, this.host, this.controller, p2, 1);
            }
            case 2: {
                return new LoadSuspendLambda(this.state, this.host, this.controller, p2, 2);
            }
            case 3: {
                return new LoadSuspendLambda(this.state, this.host, this.controller, p2, 3);
            }
            case 4: {
                return new LoadSuspendLambda(this.state, this.host, this.controller, p2, 4);
            }
            default: {
                return new LoadSuspendLambda(this.state, this.host, this.controller, p2, 5);
            }
        }
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // In every branch the result of invokeSuspend on the copy is dropped and Unit is returned.
        switch (kind) {
            case 0: {
                ((LoadSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 1: {
                ((LoadSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 2: {
                ((LoadSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 3: {
                ((LoadSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            case 4: {
                ((LoadSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            default: {
                ((LoadSuspendLambda) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        switch (kind) {
            case 0: {
                // A failed incoming result is rethrown here, before the route is read, so nothing
                // is navigated or cleared after a failure.
                ResultUtils.throwOnFailure(obj);
                final Route route = (Route) this.state.getValue();
                // With no route in the state the body finishes without navigating and leaves the
                // error in place.
                if (route != null) {
                    this.host.navigate(route.route, new ConfigApplier(this.host, 1));
                    // The error is cleared only after navigate returns, so it stays set if
                    // navigate throws.
                    this.controller.clearError();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ResultUtils.throwOnFailure(obj);
                final Route route2 = (Route) this.state.getValue();
                if (route2 != null) {
                    this.host.navigate(route2.route, new ConfigApplier(this.host, 2));
                    this.controller.clearError();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ResultUtils.throwOnFailure(obj);
                final Route route3 = (Route) this.state.getValue();
                if (route3 != null) {
                    this.host.navigate(route3.route, new ConfigApplier(this.host, 3));
                    this.controller.clearError();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ResultUtils.throwOnFailure(obj);
                final Route route4 = (Route) this.state.getValue();
                if (route4 != null) {
                    this.host.navigate(route4.route, new ConfigApplier(this.host, 4));
                    this.controller.clearError();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                ResultUtils.throwOnFailure(obj);
                final Route route5 = (Route) this.state.getValue();
                if (route5 != null) {
                    // This kind skips 5 and passes 6 to ConfigApplier, whereas kind 3 passes 4.
                    this.host.navigate(route5.route, new ConfigApplier(this.host, 6));
                    this.controller.clearError();
                }
                return Unit.INSTANCE;
            }
            default: {
                ResultUtils.throwOnFailure(obj);
                final List menuItems = MainMenuScreenKt.menuItems;
                final Route route6 = (Route) this.state.getValue();
                if (route6 != null) {
                    // Any kind above 4 lands here and passes 7.
                    this.host.navigate(route6.route, new ConfigApplier(this.host, 7));
                    this.controller.clearError();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
