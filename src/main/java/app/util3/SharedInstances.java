/*
 * Creates single shared instances once, when the class initializes: a kind-0 CompositeHelper and a
 * common.Utils.
 */
package app.util3;

public final class SharedInstances {
    public static final CompositeHelper helperInstance;
    public static final common.Utils registrar;

    static {
        CompositeHelper compositeHelper = new CompositeHelper(0);
        helperInstance = compositeHelper;
        registrar = new common.Utils();
    }
}
