/*
 * Picks a word to show in MainActivity from one of two sources. ReloadTask reads a random line
 * from a bundled asset, copied once into the app's files directory, and keeps it for the rest of
 * the day in SharedPreferences. FavoriteWordTask picks a random favorite from the favorites
 * database, at most once every five minutes unless forced. The schedule methods decide whether a
 * task is needed and cancel the previous one. The fields are shared state: they are written under
 * a lock on the manager in doInBackground and without it in onPostExecute on the main thread.
 */
package app.peldania;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import data.WordEntry;

import com.gg.app.qd.ev.Global;
import com.gg.app.qd.ev.favorite.FavoriteManager;
import com.gg.app.quickdic.searchable.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public final class WordOfTheDayManager {
    public final Context context;

    /**
     * The date key holds a day-of-month int, and the word key holds the raw asset line.
     */
    public final String dateKey = "pref_key_wotd_date";
    public final String wordKey = "pref_key_wotd";

    /**
     * lastWord is the last favorite shown; currentWord is the raw line from preferences or the
     * word text after display; -1 and 0 mean nothing has been proposed yet.
     */
    public WordEntry lastWord;
    public String currentWord;
    public int lastProposedMinute = -1, lastProposedDay = 0;

    public ReloadTask reloadTask;
    public FavoriteWordTask favoriteTask;

    /**
     * Has no methods; both tasks cast the listener to MainActivity, so any other implementation
     * fails with a ClassCastException.
     */
    public interface WordCallback {
    }

    public WordOfTheDayManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a line holding both '@' and '#', or whatever line held when an I/O error ended the
     * search, normally null.
     */
    public static String readRandomEntry(File file) {
        String line = null;

        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            int len = (int) raf.length();

            // skip the partial line at a random position and take the next one that has '@' and '#'
            while (line == null || line.indexOf('@') < 0 || line.indexOf('#') < 0) {
                // A new Random is built for each attempt, and the offset falls in 0 to len - 21.
                Random random = new Random();

                int randomPosition = random.nextInt(len - 20);
                raf.seek(randomPosition);

                // This discards the fragment at the offset, so the kept line starts at a line
                // boundary; an empty line reads as null and causes another attempt.
                WordOfTheDayManager.readLine(raf);
                line = WordOfTheDayManager.readLine(raf);
            }
            raf.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Global.reportCrash();
        } catch (IOException e) {
            e.printStackTrace();
            Global.reportCrash();
        }

        return line;
    }

    /**
     * An empty list gives null, so readLine returns empty lines as null. The bytes are decoded
     * with the platform default charset.
     */
    public static String bytesToString(ArrayList<Byte> bytes) {
        if (bytes.size() == 0) {
            return null;
        }

        byte[] b = new byte[bytes.size()];

        for (int i = 0; i < b.length; i++) {
            b[i] = bytes.get(i);
        }

        return new String(b);
    }

    /**
     * Reads bytes up to LF, CRLF, a lone CR or end of file, without the terminator. A first CR
     * records the position after it. An LF next ends the line there. Any other byte, including a
     * second CR, stops the loop, and the seek below rewinds so that byte starts the next line. For
     * example, "ab\rc" gives "ab" and leaves the pointer on 'c'.
     */
    public static final String readLine(RandomAccessFile raf) throws IOException {
        ArrayList<Byte> bytes = new ArrayList<>();

        boolean foundCR = false;
        long cr = 0;

        while (true) {
            int c = raf.read();

            if (c == -1) {
                if (bytes.size() == 0) {
                    return null;
                }
                return WordOfTheDayManager.bytesToString(bytes);
            }

            if (c == '\n') {
                return WordOfTheDayManager.bytesToString(bytes);
            }

            if (c != '\r') {
                if (!foundCR) {
                    bytes.add((byte) c);
                    continue;
                }
            } else if (!foundCR) {
                foundCR = true;
                cr = raf.getFilePointer();
                continue;
            }
            break;
        }

        // a CR not followed by LF ends the line; rewind to just after it
        if (foundCR) {
            raf.seek(cr);
        }

        return WordOfTheDayManager.bytesToString(bytes);
    }

    /**
     * An existing file of the expected length is reused. Otherwise the asset is copied over it in
     * 1 KB chunks, and the File is returned even when the copy threw.
     */
    public final File getWotdFile() {
        File destFile = new File(Global.filesDirPath + "/com.qd.ev" + File.separator + "wotd.dat");

        // already extracted
        if (destFile.exists() && destFile.length() == 20096)
            return destFile;

        Log.w("WORD PROPOSER", "extract wotd file");
        InputStream iS = null;
        OutputStream oS = null;
        try {
            iS = context.getAssets().open("wotd.dat");

            if (iS == null) return null;
            oS = new FileOutputStream(destFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = iS.read(buf)) != -1) {
                oS.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Global.reportCrash();
        } finally {
            try {
                if (iS != null) iS.close();
                if (oS != null) oS.close();
            } catch (IOException e) {
                e.printStackTrace();
                Global.reportCrash();
            }
        }
        return destFile;
    }

    /**
     * Returns null when the table is empty or unreadable. Otherwise it reads two consecutive rows
     * from a random offset and takes the second when the first repeats lastWord.
     */
    public static WordEntry pickRandomFavorite(WordOfTheDayManager self) {
        WordEntry picked = null;
        FavoriteManager manager = Global.favorites;
        manager.getDatabase();

        int count;
        Cursor countCursor = manager.database.rawQuery("SELECT COUNT(*) FROM fv");
        if (countCursor != null) {
            countCursor.moveToFirst();
            if (!countCursor.isAfterLast()) {
                count = countCursor.getInt(0);
                countCursor.close();
            } else {
                countCursor.close();
                count = 0;
            }
        } else {
            count = 0;
        }

        if (count != 0) {
            Random random = new Random();

            int row = 0;
            // The offset is limited to 0 through count - 2, so a second row exists. For example,
            // with count 4, row is 0, 1 or 2, and OFFSET 2 LIMIT 2 returns rows 2 and 3.
            if (count > 1) row = random.nextInt(count - 1);

            // two rows, so the last shown word can be skipped
            Cursor cursor = manager.database.rawQuery("SELECT word FROM fv LIMIT 2 OFFSET " + row);

            if (cursor != null) {
                cursor.moveToFirst();

                if (!cursor.isAfterLast()) {
                    picked = new WordEntry(cursor.getString(0));
                    WordEntry previous = self.lastWord;
                    // A repeat needs the same direction and word text; with one favorite the
                    // repeat is kept.
                    if (count > 1 && previous != null && previous.direction == picked.direction && previous.word.contentEquals(picked.word)) {
                        cursor.moveToNext();
                        if (!cursor.isAfterLast()) {
                            picked = new WordEntry(cursor.getString(0));
                        }
                    }
                }
                cursor.close();
            }
        }

        return picked;
    }

    public final class FavoriteWordTask extends AsyncTask<Void, Void, WordEntry> {

        public final WordCallback listener;
        public final boolean forced;
        public final int minuteOfDay;

        @Override
        public WordEntry doInBackground(Void[] params) {
            synchronized (WordOfTheDayManager.this) {
                // Picks when nothing was proposed, when forced, when the clock passed midnight, or
                // when five or more minutes passed. For example, after a pick at minute 600,
                // minute 603 returns null, minute 605 picks, and minute 2 after a pick at 1438
                // picks because 2 < 1438.
                if (lastProposedMinute == -1 || forced || minuteOfDay < lastProposedMinute || minuteOfDay - lastProposedMinute >= 5) {
                    WordEntry word = pickRandomFavorite(WordOfTheDayManager.this);
                    if (word != null) {
                        // The minute is recorded only when a favorite was found, so an empty table
                        // is retried on the next call.
                        lastProposedMinute = minuteOfDay;
                        return word;
                    }
                    return null;
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(WordEntry result) {
            // A null result leaves the previous word in place.
            if (result != null) {
                lastWord = result;
            }

            MainActivity listener = (MainActivity) this.listener;
            if (result == null) {
                // The placeholder text appears only when no favorite has ever been shown.
                if (listener.wordOfDayController.lastWord == null) {
                    listener.wordOfTheDayView.setText(null);
                    listener.wordIpaView.setText("Chưa có từ nào được đánh dấu");
                }

            } else {
                listener.wordOfTheDayView.setText(result.word);

                // The label depends only on whether direction is 'e'.
                listener.wordIpaView.setText(result.direction == 'e' ? "Anh - Việt" : "Việt - Anh");
            }
            super.onPostExecute(result);
        }

        public FavoriteWordTask(WordCallback listener, boolean forced, int minuteOfDay) {
            this.listener = listener;
            this.forced = forced;
            this.minuteOfDay = minuteOfDay;
        }
    }

    public final void scheduleFavoriteTask(WordCallback listener, boolean forced) {
        int minuteOfDay;
        {
            Calendar calendar = Calendar.getInstance();
            minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        }

        // A null lastWord also starts a task, so a failed earlier pick is retried within the five
        // minutes. cancel(true) interrupts a running task before the new one is stored.
        if (forced || lastProposedMinute == -1 || lastWord == null || minuteOfDay < lastProposedMinute || minuteOfDay - lastProposedMinute >= 5) {
            Log.i("WORD PROPOSER", "start task");
            if (this.favoriteTask != null) this.favoriteTask.cancel(true);

            this.favoriteTask = new FavoriteWordTask(listener, forced, minuteOfDay);
            this.favoriteTask.execute();
        }
    }

    public final class ReloadTask extends AsyncTask<Void, Void, String[]> {

        public ReloadTask(WordCallback listener, boolean forced, int day) {
            this.listener = listener;
            this.forced = forced;

            this.dayOfMonth = day;
        }

        /**
         * Picks a new line, then commits the line and today's day of month synchronously. Null is
         * stored when no line was read, which makes the next non-forced load reload again.
         */
        public final String reloadWord(SharedPreferences sPrefs) {
            Log.i("WORD PROPOSER", "reload word");

            String text = null;
            try {
                text = WordOfTheDayManager.readRandomEntry(getWotdFile());
            } catch (Exception e) {
                e.printStackTrace();
                Global.reportCrash();
            }

            lastProposedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            sPrefs.edit().putString(wordKey, text).putInt(dateKey, lastProposedDay).commit();

            return text;
        }

        @Override
        public String[] doInBackground(Void[] params) {
            synchronized (WordOfTheDayManager.this) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String[] result;

                // A forced load always reads a new line and ignores stored state.
                if (forced) {
                    result = WordOfTheDayManager.splitWordLine(WordOfTheDayManager.this, reloadWord(prefs));
                } else {
                    result = null;
                    // Preferences are read only while no word is in memory. A stored word for
                    // today's day of month is returned at once, without a reload.
                    if (lastProposedDay == 0 || currentWord == null) {
                        Log.i("WORD PROPOSER", "get WOTD from shared preference");

                        int currentDay;
                        try {
                            currentDay = prefs.getInt(dateKey, 0);
                        } catch (Exception e) {
                            currentDay = 0;
                            e.printStackTrace();
                            Global.reportCrash();

                            // older versions stored the day as a string
                            try {
                                String sd = prefs.getString(dateKey, null);
                                if (sd != null) currentDay = Integer.parseInt(sd);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Global.reportCrash();
                            }
                        }
                        // A stored day of 0, or a missing key, never matches a day of month, so it
                        // leads to a reload.
                        lastProposedDay = currentDay;
                        if (dayOfMonth == lastProposedDay) {
                            currentWord = prefs.getString(wordKey, null);
                            if (currentWord != null) {
                                return WordOfTheDayManager.splitWordLine(WordOfTheDayManager.this, currentWord);
                            }
                        }
                    }
                    // When memory already holds a word for today, result stays null and
                    // onPostExecute changes no view.
                    if (dayOfMonth != lastProposedDay || currentWord == null) {
                        result = WordOfTheDayManager.splitWordLine(WordOfTheDayManager.this, reloadWord(prefs));
                    }
                }
                return result;
            }
        }

        @Override
        public void onPostExecute(String[] result) {
            // splitWordLine gives null or at least two parts, so result[1] below exists.
            if (result != null && result.length > 1) {
                // After display, currentWord holds only the word text rather than the full line.
                currentWord = result[0];
            }
            MainActivity listener = (MainActivity) this.listener;
            if (result != null) {
                listener.wordOfTheDayView.setText(result[0]);
                listener.wordIpaView.setText("/" + result[1] + "/");
            }
            super.onPostExecute(result);
        }

        public final WordCallback listener;
        public final boolean forced;
        public final int dayOfMonth;
    }

    /**
     * The line needs at least one character before the first '@' and at least one '@'. For
     * example, "Xcat@kæt#x" gives text "cat" and ipa "kæt#x". A null line, when no word could be
     * read, gives null.
     */
    public static String[] splitWordLine(WordOfTheDayManager self, String line) {
        if (line == null) return null;
        String[] parts = line.split("@");
        // the first character of an entry is a marker, not part of the word
        String text = parts[0].substring(1);

        String ipa = parts[1];

        // Any further '@'-separated parts stay in the returned array after index 1.
        parts[0] = text;
        parts[1] = ipa;

        Log.i("WORD PROPOSER", text + "\n" + ipa);
        return parts;
    }

    public final void scheduleReloadTask(WordCallback listener, boolean forced) {
        // Only the day of month is compared, so a task starts when that day changes, when forced,
        // or when no word is held yet.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        if (forced || day != lastProposedDay || currentWord == null) {
            Log.i("WORD PROPOSER", "start task");
            if (this.reloadTask != null) this.reloadTask.cancel(true);

            this.reloadTask = new ReloadTask(listener, forced, day);
            this.reloadTask.execute();
        }
    }
}
