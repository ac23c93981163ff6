/*
 * Handles a string result. It reports the captured comment together with the string to $onError,
 * then calls $onOk with false and $removeError with null, in that order.
 */
package app.zenvitix;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class StringCallback implements Function1 {
    public final int classId;
    public final String $comment;
    public final Function1 $onOk;
    public final Function1 $removeError;
    public final Function2 $onError;

    public StringCallback(String str, Function1 valueCallback, Function1 valueCallback2, Function2 composeFunction2, int i) {
        this.classId = i;
        this.$comment = str;
        this.$onOk = valueCallback;
        this.$removeError = valueCallback2;
        this.$onError = composeFunction2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.classId;
        String str = (String) obj;
        // classId 0 calls $onError only when $comment is non-null; any other value calls it even
        // with a null comment. Both branches throw at getClass when the string argument is null,
        // before any callback runs.
        switch (i) {
            case 0:
                str.getClass();
                String str2 = this.$comment;
                if (str2 != null) {
                    this.$onError.invoke(str2, str);
                }
                this.$onOk.invoke(Boolean.FALSE);
                this.$removeError.invoke((Object) null);
                return Unit.INSTANCE;
            default:
                str.getClass();
                this.$onError.invoke(this.$comment, str);
                this.$onOk.invoke(Boolean.FALSE);
                this.$removeError.invoke((Object) null);
                return Unit.INSTANCE;
        }
    }
}
