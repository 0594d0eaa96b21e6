/*
 * Adapts a kotlin.random.Random to the java.util.Random API. Every derived method of Random, such
 * as nextInt, gets its bits through next.
 */
package unnamed;

/** A java.util.Random that draws its bits from a kotlin.random.Random (RandomKt.asKotlinRandom). */
public final class JavaRandomWrapper extends java.util.Random {
    private final kotlin.random.Random impl;
    private boolean seedInitialized;

    public JavaRandomWrapper(kotlin.random.Random impl) {
        this.impl = impl;
    }

    public kotlin.random.Random getImpl() {
        return impl;
    }

    @Override
    protected int next(int bits) {
        // Takes the requested number of random bits directly from the Kotlin generator.
        return impl.nextBits(bits);
    }

    @Override
    public synchronized void setSeed(long seed) {
        // java.util.Random's constructor calls setSeed once; reseeding later is not supported.
        if (seedInitialized) {
            throw new UnsupportedOperationException("Setting seed is not supported.");
        }
        // Records only that seeding has happened; the seed value itself is ignored.
        seedInitialized = true;
    }
}
