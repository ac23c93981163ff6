/*
 * A no-argument callback that calls $onSubmit with false and then $onDismissRequest with null. All
 * four switch branches do the same, so classId does not change the effect.
 */
package app.zenvitix;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ResetFlagAction implements Function0 {
    public final int classId;
    public final Function1 $onSubmit;
    public final Function1 $onDismissRequest;

    public ResetFlagAction(int i, Function1 valueCallback, Function1 valueCallback2) {
        this.classId = i;
        this.$onSubmit = valueCallback;
        this.$onDismissRequest = valueCallback2;
    }

    /**
     * The order is fixed: $onSubmit runs before $onDismissRequest, so if $onSubmit throws,
     * $onDismissRequest is not called. Every branch returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.$onSubmit.invoke(Boolean.FALSE);
                this.$onDismissRequest.invoke((Object) null);
                return Unit.INSTANCE;
            case 1:
                this.$onSubmit.invoke(Boolean.FALSE);
                this.$onDismissRequest.invoke((Object) null);
                return Unit.INSTANCE;
            case 2:
                this.$onSubmit.invoke(Boolean.FALSE);
                this.$onDismissRequest.invoke((Object) null);
                return Unit.INSTANCE;
            default:
                this.$onSubmit.invoke(Boolean.FALSE);
                this.$onDismissRequest.invoke((Object) null);
                return Unit.INSTANCE;
        }
    }
}
