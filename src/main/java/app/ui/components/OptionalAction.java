/*
 * Wraps a no-argument callback as a Function0 that returns Unit. For kinds 0 through 3, a null
 * action is skipped silently. For any other kind, the action is called unconditionally, so a null
 * action there throws NullPointerException.
 */
package app.ui.components;

public final class OptionalAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * May be null only when kind is 0 to 3.
     */
    public final kotlin.jvm.functions.Function0 action;

    public OptionalAction(int kind, kotlin.jvm.functions.Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // The four null-tolerant cases behave identically, as do the remaining ones, so kind only
        // decides whether a missing action is allowed.
        switch (kind) {
            case 0: {
                kotlin.jvm.functions.Function0 optionalAction = action;
                if (optionalAction != null) {
                    optionalAction.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                kotlin.jvm.functions.Function0 optionalAction2 = action;
                if (optionalAction2 != null) {
                    optionalAction2.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                kotlin.jvm.functions.Function0 optionalAction3 = action;
                if (optionalAction3 != null) {
                    optionalAction3.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                kotlin.jvm.functions.Function0 optionalAction4 = action;
                if (optionalAction4 != null) {
                    optionalAction4.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 4:
                action.invoke();
                return kotlin.Unit.INSTANCE;
            case 5:
                action.invoke();
                return kotlin.Unit.INSTANCE;
            case 6:
                action.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                action.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
