/*
 * Passes the stored string, as given, to the stored one-argument callback when invoked. Every kind
 * value, in or out of 0 to 3, makes that same call.
 */
package app.checklist.ui;

public final class StringAction implements ba.a_2 {
    public final int kind;
    public final ba.c_2 callback;
    public final String value;

    /**
     * kind is the last argument; the string is held unchanged and handed over only when invoke
     * runs.
     */
    public StringAction(ba.c_2 valueCallback, String str, int i) {
        this.kind = i;
        this.callback = valueCallback;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.value);
                return n9.v_2.a;
            case 1:
                this.callback.invoke(this.value);
                return n9.v_2.a;
            case 2:
                this.callback.invoke(this.value);
                return n9.v_2.a;
            case 3:
                this.callback.invoke(this.value);
                return n9.v_2.a;
            default:
                this.callback.invoke(this.value);
                return n9.v_2.a;
        }
    }
}
