package dynamite.loader;

import android.database.Cursor;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.ads.ik0;
import com.google.android.gms.internal.ads.nr0;
import com.google.android.gms.internal.ads.tm0;
import com.google.android.gms.internal.ads.TextUtilities;
import com.google.android.gms.internal.ads.wt0;

import codec.Punycode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import ui.util.DecodeException;

public
class
DynamiteClassLoader
    implements wt0
{
    public DynamiteClassLoader() {
    }

    /**
     * Returns a progression for the given range stepped by [step] elements.
     */
    public
    static
    final
    IntProgression
    stepped(IntRange intRange, int n) {
        Intrinsics.checkNotNullParameter(intRange, "<this>");
        Integer step = n;
        Intrinsics.checkNotNullParameter(step, "step");
        boolean z = true;
        if (!(n > 0)) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        if (intRange.getStep() <= 0) {
            z = false;
        }
        if (!z) {
            n = -n;
        }
        return IntProgression.Companion.fromClosedRange(intRange.getFirst(), intRange.getLast(), n);
    }

    /**
     * Creates a range from a range with exclusive end, like 0 until 10.
     * If end is min, then returns an empty range.
     */
    public static final IntRange makeRange(int n, int n2) {
        if (n2 <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(n, n2 - 1);
    }

    public
    static
    int
    columnIndexOf(Cursor cursor, String string)
    {
        int n = cursor.getColumnIndex(string);
        if (n >= 0)
            return n;
        return cursor.getColumnIndexOrThrow("`" + string + "`");
    }

    public static void appendLinks(int length, String string, String string2) {
        int n = length;
        boolean bl = true;
        // each 0x02 marker switches between a plain text segment and a linked segment
        while (length < string.length()) {
            if (string.charAt(length) == '\u0002') {
                if (bl) {
                    bl = false;
                    if (length > n) {
                        DynamiteClassLoader.htmlBuffer.append(string, n, length);
                        StringBuilder stringBuilder = DynamiteClassLoader.htmlBuffer;
                        if (stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                            DynamiteClassLoader.htmlBuffer.append("&shy;");
                        }
                    }
                    n = length + 1;
                } else {
                    if (length > n) {
                        DynamiteClassLoader.htmlBuffer.append("<a");
                        if (string2 != null) {
                            DynamiteClassLoader.htmlBuffer.append(" class=").append(string2);
                        }
                        DynamiteClassLoader.htmlBuffer.append(" href=\"entry://");
                        if (TextUtilities.isAscii(n, length, string)) {
                            DynamiteClassLoader.htmlBuffer.append(string, n, length);
                        } else {
                            try {
                                DynamiteClassLoader.htmlBuffer.append("xn--").append(Punycode.encode(n, length, string));
                            } catch (DecodeException decodeException) {
                                DynamiteClassLoader.htmlBuffer.append(string, n, length);
                                decodeException.printStackTrace();
                            }
                        }
                        DynamiteClassLoader.htmlBuffer.append("\">").append(string, n, length).append("</a>");
                    }
                    n = length + 1;
                    bl = true;
                }
            }
            length++;
        }
        if (n < length) {
            DynamiteClassLoader.htmlBuffer.append(string, n, length);
        }
    }

    public static void appendText(String string) {
        if (!string.contains(" ")) {
            htmlBuffer.append(string);
        } else {
            appendLinks(0, "\u0002" + string.trim().replaceAll(" ", "\u0002 \u0002") + '\u0002', "a");
        }
    }

    public static synchronized ClassLoader getClassLoader() {
        if (classLoader == null) {
            classLoader = loadClassLoader();
        }
        return classLoader;
    }

    public static synchronized ClassLoader loadClassLoader() {
        ClassLoader threadContextClassLoader = null;
        if (loaderThread == null) {
            loaderThread = findOrCreateLoaderThread();
        }
        if (loaderThread == null) {
            return null;
        }
        synchronized (loaderThread) {
            try {
                threadContextClassLoader = loaderThread.getContextClassLoader();
            } catch (SecurityException securityException) {
                String string = String.valueOf(securityException.getMessage());
                Log.w("DynamiteLoaderV2CL", string.length() != 0 ? "Failed to get thread context classloader ".concat(string) : new String("Failed to get thread context classloader "));
            }
            return threadContextClassLoader;
        }
    }

    public static synchronized Thread findOrCreateLoaderThread() {
        ThreadGroup threadGroup;
        ThreadGroup threadGroup2 = Looper.getMainLooper().getThread().getThreadGroup();
        if (threadGroup2 == null) {
            return null;
        }
        Thread thread = null;
        synchronized (Void.class) {
            try {
                int n = 0;
                ThreadGroup[] arrayThread = new ThreadGroup[threadGroup2.activeGroupCount()];
                threadGroup2.enumerate(arrayThread);
                int n2 = arrayThread.length;
                int n3 = 0;
                threadGroup = null;
                while (n3 < n2) {
                    ThreadGroup threadGroup3 = arrayThread[n3];
                    if ("dynamiteLoader".equals(threadGroup3.getName())) {
                        threadGroup = threadGroup3;
                        break;
                    }
                    ++n3;
                }
                if (threadGroup == null) {
                    threadGroup = new ThreadGroup(threadGroup2, "dynamiteLoader");
                }
                Thread[] arrayThread2 = new Thread[threadGroup.activeCount()];
                threadGroup.enumerate(arrayThread2);
                n2 = arrayThread2.length;
                n3 = n;
                while (n3 < n2) {
                    Thread thread2 = arrayThread2[n3];
                    if ("GmsDynamite".equals(thread2.getName())) {
                        thread = thread2;
                        break;
                    }
                    ++n3;
                }
                if (thread != null) return thread;
                thread = new LoaderThread(threadGroup);
                thread.setContextClassLoader(null);
                thread.start();
                return thread;
            } catch (SecurityException securityException) {
                String string = String.valueOf(securityException.getMessage());
                Log.w("DynamiteLoaderV2CL", string.length() != 0 ? "Failed to enumerate thread/threadgroup ".concat(string) : new String("Failed to enumerate thread/threadgroup "));
               return thread;
            }
        }
    }

    public static final ik0 defaultNotifier = new ik0(2);
    public static final tm0 defaultDispatcher = new tm0(4);
    public static StringBuilder htmlBuffer;
    public static volatile ClassLoader classLoader;
    public static volatile Thread loaderThread;
    public static final DynamiteClassLoader INSTANCE = new DynamiteClassLoader();

    @Override
    public void d(Object object) {
        ((nr0) object).s();
    }
}
