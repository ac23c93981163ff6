/*
 * Base type that keeps one route string, fixed at construction and publicly readable.
 */
package app.di;

public abstract class Route {
    public final String route;

    public Route(String route) {
        this.route = route;
    }
}
