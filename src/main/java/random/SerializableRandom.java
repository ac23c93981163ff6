/*
 * Stateless generator whose methods all forward to RandomBase.DEFAULT, including nextIntRange, so
 * range results come from the default instance's own logic.
 */
package random;

import java.io.Serializable;

/** Serializable generator that delegates to {@link RandomBase#DEFAULT}. */
public final class SerializableRandom extends RandomBase implements Serializable {
    @Override
    public final int nextBits(int bitCount) {
        return RandomBase.DEFAULT.nextBits(bitCount);
    }

    @Override
    public final int nextInt2() {
        return RandomBase.DEFAULT.nextInt2();
    }

    @Override
    public final int nextIntRange(int start, int endExclusive) {
        return RandomBase.DEFAULT.nextIntRange(start, endExclusive);
    }
}
