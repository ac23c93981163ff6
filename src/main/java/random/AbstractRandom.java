/*
 * Adapts a java.util.Random supplied by subclasses to the RandomBase primitives.
 */
package random;

import java.util.Random;

/** Abstract random number generator backed by a {@link Random}. */
public abstract class AbstractRandom extends RandomBase {
    public abstract java.util.Random random();

    @Override
    public final int nextBits(int bitCount) {
        // Keeps the top bitCount bits. The mask zeroes the result for bitCount 0, where a shift by
        // 32 would return all bits; bitCount 3 gives 0 to 7.
        return random().nextInt() >>> (32 - bitCount) & (-bitCount >> 31);
    }

    @Override
    public final int nextInt2() {
        return random().nextInt();
    }

    public AbstractRandom() {
        super(0);
    }
}
