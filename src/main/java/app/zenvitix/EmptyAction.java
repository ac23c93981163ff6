/*
 * Stateless no-argument function that does nothing but return Unit, so the single INSTANCE can be
 * shared.
 */
package app.zenvitix;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class EmptyAction implements Function0<Unit> {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
