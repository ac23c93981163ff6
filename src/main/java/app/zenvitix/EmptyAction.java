package app.zenvitix;

import functions.ComposeFunction0;
import util.Unit;

/**
 * Shared no-op callback; use INSTANCE rather than allocating new ones.
 */
public final class EmptyAction implements ComposeFunction0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
