/*
 * One shared instance whose string form is `kotlin.Unit`.
 */
package util;

public final class Unit {

    public static final Unit INSTANCE = new Unit();

    public final String toString() {
        return "kotlin.Unit";
    }
}
