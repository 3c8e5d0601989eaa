package a6;

/** Stand-in for kotlin.jvm.internal.Intrinsics under its package here; passes the call to Kotlin's. */
public final class Intrinsics {

    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
