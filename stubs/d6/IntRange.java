package d6;

/** Stand-in for kotlin.ranges.IntRange (step 1). */
public final class IntRange extends IntProgression {
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int first, int last) {
        super(first, last, 1);
    }
}
