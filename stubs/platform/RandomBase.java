package platform;

import java.util.Random;

/** Stand-in for Kotlin's AbstractPlatformRandom: a source of numbers backed by a java.util.Random. */
public abstract class RandomBase {

    public abstract Random getRandom();
}
