package app.work;

import androidx.work.Logger;

/** Stand-in for the older WorkManager Logger API, passing each call to androidx.work.Logger. */
public final class Logger2 {
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static String create(String tag) {
        return Logger.tagWithPrefix(tag);
    }

    public void log(String tag, String message) {
        Logger.get().debug(tag, message);
    }

    public void warn(String tag, String message, Throwable[] errors) {
        Logger.get().warning(tag, message, errors.length > 0 ? errors[0] : null);
    }
}
