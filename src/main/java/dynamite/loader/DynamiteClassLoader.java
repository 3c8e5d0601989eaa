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

    public static void appendLinks(int position, String record, String cssClass) {
        int segmentStart = position;
        boolean inPlainText = true;
        // each 0x02 marker switches between a plain text segment and a linked segment
        while (position < record.length()) {
            if (record.charAt(position) == '\u0002') {
                if (inPlainText) {
                    inPlainText = false;
                    if (position > segmentStart) {
                        DynamiteClassLoader.htmlBuffer.append(record, segmentStart, position);
                        if (DynamiteClassLoader.htmlBuffer.charAt(DynamiteClassLoader.htmlBuffer.length() - 1) != ' ') {
                            DynamiteClassLoader.htmlBuffer.append("&shy;");
                        }
                    }
                    segmentStart = position + 1;
                } else {
                    if (position > segmentStart) {
                        DynamiteClassLoader.htmlBuffer.append("<a");
                        if (cssClass != null) {
                            DynamiteClassLoader.htmlBuffer.append(" class=").append(cssClass);
                        }
                        DynamiteClassLoader.htmlBuffer.append(" href=\"entry://");
                        if (TextUtilities.isAscii(segmentStart, position, record)) {
                            DynamiteClassLoader.htmlBuffer.append(record, segmentStart, position);
                        } else {
                            try {
                                DynamiteClassLoader.htmlBuffer.append("xn--").append(Punycode.encode(segmentStart, position, record));
                            } catch (DecodeException decodeException) {
                                DynamiteClassLoader.htmlBuffer.append(record, segmentStart, position);
                                decodeException.printStackTrace();
                            }
                        }
                        DynamiteClassLoader.htmlBuffer.append("\">").append(record, segmentStart, position).append("</a>");
                    }
                    segmentStart = position + 1;
                    inPlainText = true;
                }
            }
            position++;
        }
        if (segmentStart < position) {
            DynamiteClassLoader.htmlBuffer.append(record, segmentStart, position);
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
        ThreadGroup parentGroup = Looper.getMainLooper().getThread().getThreadGroup();
        if (parentGroup == null) {
            return null;
        }
        Thread thread = null;
        synchronized (Void.class) {
            try {
                int n = 0;
                ThreadGroup[] groups = new ThreadGroup[parentGroup.activeGroupCount()];
                parentGroup.enumerate(groups);
                int count = groups.length;
                int k = 0;
                threadGroup = null;
                while (k < count) {
                    ThreadGroup group = groups[k];
                    if ("dynamiteLoader".equals(group.getName())) {
                        threadGroup = group;
                        break;
                    }
                    ++k;
                }
                if (threadGroup == null) {
                    threadGroup = new ThreadGroup(parentGroup, "dynamiteLoader");
                }
                Thread[] threads = new Thread[threadGroup.activeCount()];
                threadGroup.enumerate(threads);
                count = threads.length;
                k = n;
                while (k < count) {
                    Thread candidate = threads[k];
                    if ("GmsDynamite".equals(candidate.getName())) {
                        thread = candidate;
                        break;
                    }
                    ++k;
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
