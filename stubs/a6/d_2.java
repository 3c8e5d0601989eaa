package a6;

/** Stand-in for kotlin.jvm.internal.Intrinsics under its obfuscated name: d = checkNotNullExpressionValue. */
public final class d_2 {

    public static void d(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
