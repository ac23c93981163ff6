package c9;

/** Metadata key whose value is converted to and from bytes by a marshaller; its name must not end with "-bin". */
public final class y0_2 extends x0_2 {

    public final z0_2 e;

    /**
     * The super call must come first in a Java constructor, so the name check below runs after
     * x0_2 is built.
     */
    public y0_2(String name, boolean shouldFail, z0_2 delegate_param) {
        super(delegate_param, name, shouldFail);
        // The condition holds only for names that do not end in "-bin".
        z7.l_2.f("ASCII header is named %s.  Only binary headers may end with %s", name,
                "-bin", !name.endsWith("-bin"));
        this.e = delegate_param;
    }

    @Override
    public final Object a(byte[] input) {
        return this.e.d(input);
    }

    @Override
    public final byte[] b(Object parsedValue) {
        return this.e.a_4(parsedValue);
    }
}
