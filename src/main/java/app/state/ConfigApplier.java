/*
 * Implements Function1 so an instance can be passed where a navigation-options block is expected:
 * invoke receives a NavOptionsBuilder, configures it in place and returns Unit. Each case pops the
 * back stack inclusively up to a destination taken from the controller's current graph, then turns
 * on single-top launching and turns off state restoring, so the next destination starts on a
 * cleared stack. caseIndex picks the destination and the controller supplies the graph.
 */
package app.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptionsBuilder;

/**
 * Options callback for navigation. Case 0 (the logout) pops the whole graph; every other caseIndex,
 * including values outside 0..6, pops up to the graph's start destination.
 */
public final class ConfigApplier implements Function1 {
    /**
     * Fixed at construction and read on every invoke.
     */
    public final int caseIndex;
    /**
     * Queried for its graph on each invoke; getGraph throws if no graph has been set yet.
     */
    public final NavController host;

    public ConfigApplier(NavController host, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = host;
    }

    @Override
    public final Object invoke(Object event) {
        // Cases 1 and up are identical, so caseIndex only tells those instances apart.
        switch (caseIndex) {
            case 0: {
                // The event must be a NavOptionsBuilder; any other type throws ClassCastException.
                NavOptionsBuilder options = (NavOptionsBuilder) event;
                // The graph is read from the navigator when invoke runs, not at construction. The
                // graph itself is popped: the login already took its start destination off the stack.
                NavGraph graph = host.getGraph();
                // Popping the graph id inclusively removes every entry, the graph included.
                // Example: stack [graph, start, A] becomes empty before the new destination is
                // pushed.
                int destinationId = graph.getId();
                options.popUpTo(destinationId, popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                // Single-top keeps a second copy of the target from being stacked when it is
                // already on top.
                options.setLaunchSingleTop(true);
                // false means any state saved earlier for the target is not brought back.
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 1: {
                NavOptionsBuilder options = (NavOptionsBuilder) event;
                NavGraph graph = host.getGraph();
                // findStartDestination follows nested graphs' start destinations down to a
                // destination that is not itself a graph.
                int destinationId = NavGraph.Companion.findStartDestination(graph).getId();
                // Inclusive, so the start destination goes too. Example: [graph, start, A, B]
                // becomes [graph] and the new destination lands directly under the graph.
                options.popUpTo(destinationId, popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            // Cases 2 to 6 repeat case 1 step for step, so a change to one must be copied to the
            // others to keep them alike.
            case 2: {
                NavOptionsBuilder options = (NavOptionsBuilder) event;
                NavGraph graph = host.getGraph();
                int destinationId = NavGraph.Companion.findStartDestination(graph).getId();
                options.popUpTo(destinationId, popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 3: {
                NavOptionsBuilder options = (NavOptionsBuilder) event;
                NavGraph graph = host.getGraph();
                int destinationId = NavGraph.Companion.findStartDestination(graph).getId();
                options.popUpTo(destinationId, popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 4: {
                NavOptionsBuilder options = (NavOptionsBuilder) event;
                NavGraph graph = host.getGraph();
                int destinationId = NavGraph.Companion.findStartDestination(graph).getId();
                options.popUpTo(destinationId, popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 5: {
                NavOptionsBuilder options = (NavOptionsBuilder) event;
                NavGraph graph = host.getGraph();
                int destinationId = NavGraph.Companion.findStartDestination(graph).getId();
                options.popUpTo(destinationId, popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            case 6: {
                NavOptionsBuilder options = (NavOptionsBuilder) event;
                NavGraph graph = host.getGraph();
                int destinationId = NavGraph.Companion.findStartDestination(graph).getId();
                options.popUpTo(destinationId, popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
            default: {
                NavOptionsBuilder options = (NavOptionsBuilder) event;
                NavGraph graph = host.getGraph();
                int destinationId = NavGraph.Companion.findStartDestination(graph).getId();
                options.popUpTo(destinationId, popUpTo -> { popUpTo.setInclusive(true); return Unit.INSTANCE; });
                options.setLaunchSingleTop(true);
                options.setRestoreState(false);
                return Unit.INSTANCE;
            }
        }
    }
}
