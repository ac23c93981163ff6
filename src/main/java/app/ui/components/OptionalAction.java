package app.ui.components;

/**
 * Wraps one action, chosen by kind.
 */
public final class OptionalAction implements ba.a_2 {
    public final int kind;
    public final ba.a_2 action;

    public OptionalAction(int kind, ba.a_2 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 treat a null action as a no-op.
        switch (kind) {
            case 0: {
                ba.a_2 optionalAction = action;
                if (optionalAction != null) {
                    optionalAction.invoke();
                }
                return n9.v_2.a;
            }
            case 1: {
                ba.a_2 optionalAction2 = action;
                if (optionalAction2 != null) {
                    optionalAction2.invoke();
                }
                return n9.v_2.a;
            }
            case 2: {
                ba.a_2 optionalAction3 = action;
                if (optionalAction3 != null) {
                    optionalAction3.invoke();
                }
                return n9.v_2.a;
            }
            case 3: {
                ba.a_2 optionalAction4 = action;
                if (optionalAction4 != null) {
                    optionalAction4.invoke();
                }
                return n9.v_2.a;
            }
            // Kind 4 and up, and any negative kind, call the action with no null check. A null
            // action here throws NullPointerException.
            case 4:
                action.invoke();
                return n9.v_2.a;
            case 5:
                action.invoke();
                return n9.v_2.a;
            case 6:
                action.invoke();
                return n9.v_2.a;
            default:
                action.invoke();
                return n9.v_2.a;
        }
    }
}
