/*
 * Predicate on an AuditStatus. With matchOpen set it accepts only OPEN. Otherwise it accepts every
 * status, except that a set allowClosed rejects CLOSED. A null status throws NullPointerException.
 */
package app.zenvitix;

import model.AuditStatus;
import kotlin.jvm.functions.Function1;

public final class ExpandedStatePredicate implements Function1 {
    public final boolean matchOpen;
    public final boolean allowClosed;

    public ExpandedStatePredicate(boolean matchOpen, boolean allowClosed) {
        this.matchOpen = matchOpen;
        this.allowClosed = allowClosed;
    }

    @Override
    public final Object invoke(Object statusObj) {
        AuditStatus status = (AuditStatus) statusObj;
        status.getClass();
        return matchOpen ? status == AuditStatus.OPEN : !allowClosed ||
                status != AuditStatus.CLOSED;
    }
}
