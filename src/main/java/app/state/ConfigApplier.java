package app.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import navigation.NavigationBuilder;
import navigation.NavigationHost;
import navigation.RouteResolver;
import navigation.RouteResolverCompanion;

/**
 * Options callback for navigation. Every caseIndex, including values outside 0..6, applies the
 * same settings to the NavigationBuilder passed in.
 */
public final class ConfigApplier implements Function1 {
    public final int caseIndex;
    public final NavigationHost host;

    public ConfigApplier(NavigationHost host, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = host;
    }

    @Override
    public final Object invoke(Object event) {
        // All branches are identical, so caseIndex only tells instances apart. Editing one case
        // alone would make callers using that index navigate differently.
        switch (caseIndex) {
            case 0: {
                // The event must be a NavigationBuilder; any other type throws ClassCastException.
                NavigationBuilder options = (NavigationBuilder) event;
                // The destination is read from the navigator's current graph when invoke runs, not
                // at construction, so graph changes made after this object exists are picked up.
                RouteResolver graph = host.navigator.current();
                int destinationId = RouteResolverCompanion.resolve(graph).destination.id;
                options.setDestination(destinationId);
                // These three flags are set the same way in every branch.
                options.launchSingleTop = true;
                options.restoreState = false;
                options.popUpToInclusive = true;
                // Function1 is called from Kotlin, which expects Unit as the result.
                return Unit.INSTANCE;
            }
            case 1: {
                NavigationBuilder options = (NavigationBuilder) event;
                RouteResolver graph = host.navigator.current();
                int destinationId = RouteResolverCompanion.resolve(graph).destination.id;
                options.setDestination(destinationId);
                options.launchSingleTop = true;
                options.restoreState = false;
                options.popUpToInclusive = true;
                return Unit.INSTANCE;
            }
            case 2: {
                NavigationBuilder options = (NavigationBuilder) event;
                RouteResolver graph = host.navigator.current();
                int destinationId = RouteResolverCompanion.resolve(graph).destination.id;
                options.setDestination(destinationId);
                options.launchSingleTop = true;
                options.restoreState = false;
                options.popUpToInclusive = true;
                return Unit.INSTANCE;
            }
            case 3: {
                NavigationBuilder options = (NavigationBuilder) event;
                RouteResolver graph = host.navigator.current();
                int destinationId = RouteResolverCompanion.resolve(graph).destination.id;
                options.setDestination(destinationId);
                options.launchSingleTop = true;
                options.restoreState = false;
                options.popUpToInclusive = true;
                return Unit.INSTANCE;
            }
            case 4: {
                NavigationBuilder options = (NavigationBuilder) event;
                RouteResolver graph = host.navigator.current();
                int destinationId = RouteResolverCompanion.resolve(graph).destination.id;
                options.setDestination(destinationId);
                options.launchSingleTop = true;
                options.restoreState = false;
                options.popUpToInclusive = true;
                return Unit.INSTANCE;
            }
            case 5: {
                NavigationBuilder options = (NavigationBuilder) event;
                RouteResolver graph = host.navigator.current();
                int destinationId = RouteResolverCompanion.resolve(graph).destination.id;
                options.setDestination(destinationId);
                options.launchSingleTop = true;
                options.restoreState = false;
                options.popUpToInclusive = true;
                return Unit.INSTANCE;
            }
            case 6: {
                NavigationBuilder options = (NavigationBuilder) event;
                RouteResolver graph = host.navigator.current();
                int destinationId = RouteResolverCompanion.resolve(graph).destination.id;
                options.setDestination(destinationId);
                options.launchSingleTop = true;
                options.restoreState = false;
                options.popUpToInclusive = true;
                return Unit.INSTANCE;
            }
            default: {
                NavigationBuilder options = (NavigationBuilder) event;
                RouteResolver graph = host.navigator.current();
                int destinationId = RouteResolverCompanion.resolve(graph).destination.id;
                options.setDestination(destinationId);
                options.launchSingleTop = true;
                options.restoreState = false;
                options.popUpToInclusive = true;
                return Unit.INSTANCE;
            }
        }
    }
}
