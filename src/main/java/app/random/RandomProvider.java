/*
 * Supplies the calling thread's ThreadLocalRandom as the RandomBase source, so threads never share
 * one Random instance.
 */
package app.random;

import platform.RandomBase;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider extends RandomBase {
  @Override
  public final Random getRandom() {
    return ThreadLocalRandom.current();
  }
}
